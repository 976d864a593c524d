// Stand-in replacement for the Palao app's backend server: the in-memory store.
// Holds what the app sends (users, follows, topics, comments, chats, broadcasts, albums,
// notifications, mutes and blocks) and turns it into the JSON shapes the app's data classes read
// (field names as in data/*.kt, dates as yyyy-MM-dd'T'HH:mm:ss.SSS'Z', lists never null).
'use strict';

const images = require('./images');

const ANON = 'NullUser';
const POPULAR_WINDOW_MS = 3 * 24 * 3600 * 1000;
const DEFAULT_VIDEO_SECONDS = 600;

const iso = (ms) => new Date(ms).toISOString();

function setIn(map, key) {
  let s = map.get(key);
  if (!s) { s = new Set(); map.set(key, s); }
  return s;
}

function mapIn(map, key) {
  let m = map.get(key);
  if (!m) { m = new Map(); map.set(key, m); }
  return m;
}

function normalize(s) {
  return String(s || '').normalize('NFKC').toLowerCase();
}

function page(list, offset, limit) {
  const from = Number.isInteger(offset) && offset > 0 ? offset : 0;
  if (limit === null || limit === undefined) return list.slice(from);
  if (!(limit > 0)) return [];
  return list.slice(from, from + limit);
}

const byNewest = (a, b) => b.created - a.created || b.id - a.id;
const byOldest = (a, b) => a.created - b.created || a.id - b.id;

class Store {
  constructor() {
    this.seq = {};
    this.users = new Map();
    this.firebaseLinks = new Map(); // firebase uid -> user id
    this.communities = new Map();
    this.communityFollows = new Map(); // user id -> Map(community id -> followed at)
    this.communityAllow = new Map(); // "user:community" -> bool (push allowed)
    this.userFollows = new Map(); // user id -> Map(target user id -> followed at)
    this.topics = new Map();
    this.comments = new Map();
    this.chats = new Map();
    this.chatComments = new Map();
    this.chatOpens = new Map(); // user id -> Map(chat id -> last opened at)
    this.broadcasts = new Map();
    this.videos = new Map();
    this.broadcastComments = new Map();
    this.albums = new Map();
    this.images = new Map();
    this.imageComments = new Map();
    this.notifications = new Map();
    this.adminNotifications = new Map();
    this.topicMutes = new Map(); // user id -> Set(topic id)
    this.commentMutes = new Map(); // user id -> Set(comment id)
    this.chatCommentMutes = new Map(); // user id -> Set(chat comment id)
    this.blocks = new Map(); // user id -> Set(blocked user id)
    this.notificationTypes = new Map(); // user id -> Map(type -> enabled)
    this.pushes = []; // pushes that a real server would send through FCM
    this.appVersions = { android: '1.0.0' };
    this.log = () => {};
  }

  nextId(kind) {
    this.seq[kind] = (this.seq[kind] || 0) + 1;
    return this.seq[kind];
  }

  // ---------------------------------------------------------------- users

  isAnon(id) {
    return typeof id !== 'string' || id.length === 0 || id === ANON;
  }

  // Any user id the app sends is created on first sight ("NullUser" is never stored).
  ensureUser(id) {
    if (this.isAnon(id)) return null;
    let u = this.users.get(id);
    if (!u) {
      u = { id, uid: null, name: 'ゲスト', icon: null, cover: null, introduction: null,
        created: Date.now(), registered: false, device_id: null, fcm_token: null };
      this.users.set(id, u);
    }
    return u;
  }

  isBlocked(viewer, authorId) {
    const s = this.blocks.get(viewer);
    return !!(s && s.has(authorId));
  }

  followsUser(viewer, target) {
    const m = this.userFollows.get(viewer);
    return !!(m && m.has(target));
  }

  followsCommunity(viewer, communityId) {
    const m = this.communityFollows.get(viewer);
    return !!(m && m.has(communityId));
  }

  followersOfUser(target) {
    const out = [];
    for (const [uid, m] of this.userFollows) if (m.has(target)) out.push({ id: uid, at: m.get(target) });
    return out.sort((a, b) => b.at - a.at).map((x) => x.id);
  }

  followersOfCommunity(communityId) {
    const out = [];
    for (const [uid, m] of this.communityFollows) if (m.has(communityId)) out.push(uid);
    return out;
  }

  // ---------------------------------------------------------------- visibility

  topicVisible(t, viewer) {
    if (!t || t.deleted) return false;
    const muted = this.topicMutes.get(viewer);
    if (muted && muted.has(t.id)) return false;
    return !this.isBlocked(viewer, t.user_id);
  }

  commentVisible(c, viewer) {
    if (!c || c.deleted) return false;
    const muted = this.commentMutes.get(viewer);
    if (muted && muted.has(c.id)) return false;
    return !this.isBlocked(viewer, c.user_id);
  }

  chatCommentVisible(c, viewer) {
    if (!c || c.deleted) return false;
    const muted = this.chatCommentMutes.get(viewer);
    if (muted && muted.has(c.id)) return false;
    return !this.isBlocked(viewer, c.user_id);
  }

  // ---------------------------------------------------------------- derived lists

  topicComments(topicId) {
    return [...this.comments.values()].filter((c) => c.topic_id === topicId && !c.deleted);
  }

  communityTopics(communityId) {
    return [...this.topics.values()].filter((t) => t.community_id === communityId && !t.deleted);
  }

  topicActivity(t, now) {
    let score = 0;
    for (const c of this.comments.values()) {
      if (c.topic_id === t.id && !c.deleted && now - c.created < POPULAR_WINDOW_MS) score += 3;
    }
    for (const at of t.viewers.values()) if (now - at < POPULAR_WINDOW_MS) score += 1;
    return score;
  }

  topicLatest(t) {
    let latest = t.created;
    for (const c of this.comments.values()) if (c.topic_id === t.id && !c.deleted && c.created > latest) latest = c.created;
    return latest;
  }

  popularTopics(communityId, viewer) {
    const now = Date.now();
    return this.communityTopics(communityId)
      .filter((t) => this.topicVisible(t, viewer))
      .map((t) => ({ t, score: this.topicActivity(t, now), latest: this.topicLatest(t) }))
      .filter((x) => x.score > 0)
      .sort((a, b) => b.score - a.score || b.latest - a.latest || b.t.id - a.t.id)
      .map((x) => x.t);
  }

  chatOf(communityId) {
    for (const ch of this.chats.values()) if (ch.community_id === communityId) return ch;
    return null;
  }

  unreadCount(viewer, communityId) {
    let n = 0;
    for (const x of this.notifications.values()) {
      if (x.user_id === viewer && x.community_id === communityId && !x.is_open) n++;
    }
    return n;
  }

  // Advances the broadcast's queue by the clock: a video whose start_at + time has passed moves
  // behind the others, so queue[0] is the one playing now.
  advance(b, now) {
    if (b.queue.length === 0) return;
    const len = (id) => Math.max(1, this.videos.get(id).time) * 1000;
    const cycle = b.queue.reduce((s, id) => s + len(id), 0);
    if (now - b.anchor >= cycle) b.anchor += Math.floor((now - b.anchor) / cycle) * cycle;
    while (now >= b.anchor + len(b.queue[0])) {
      b.anchor += len(b.queue[0]);
      b.queue.push(b.queue.shift());
    }
  }

  // ---------------------------------------------------------------- serializers

  url(ctx, path) {
    if (!path) return null;
    return /^https?:/.test(path) ? path : ctx.base + path;
  }

  userJson(id, ctx) {
    const u = this.users.get(id) || { id, uid: null, name: 'ゲスト', icon: null, cover: null, introduction: null };
    return {
      id: u.id,
      uid: u.uid,
      name: u.name,
      icon_url: this.url(ctx, u.icon),
      introduction: u.introduction,
      cover_url: this.url(ctx, u.cover),
      is_follow: ctx.viewer ? this.followsUser(ctx.viewer, u.id) : false,
      is_self: ctx.viewer === u.id,
    };
  }

  communityJson(c, ctx) {
    return {
      id: c.id,
      name: c.name,
      url: this.url(ctx, c.icon),
      topic_count: this.communityTopics(c.id).length,
      cover_url: this.url(ctx, c.cover),
      manage_user: c.manage_user_id ? this.userJson(c.manage_user_id, ctx) : null,
      description: c.description || '',
      follower_count: this.followersOfCommunity(c.id).length,
      unread_count: ctx.viewer ? this.unreadCount(ctx.viewer, c.id) : 0,
      is_follow: ctx.viewer ? this.followsCommunity(ctx.viewer, c.id) : false,
      item_type: 0,
    };
  }

  topicJson(t, ctx) {
    const latest = this.topicLatest(t);
    return {
      id: t.id,
      title: t.title,
      community_id: t.community_id,
      created_user: this.userJson(t.user_id, ctx),
      created_at: iso(t.created),
      images: t.images.map((p) => this.url(ctx, p)),
      comment_count: this.topicComments(t.id).length,
      comments: [],
      notification_count: 0,
      is_comment_checked: !!(ctx.viewer && t.viewers.has(ctx.viewer)),
      comment_latest_at: iso(latest),
      total_viewers: t.viewers.size,
    };
  }

  reactionsJson(reactions) {
    const out = [];
    for (const [type, users] of [...reactions.entries()].sort((a, b) => a[0] - b[0])) {
      if (users.size > 0) out.push({ type, count: users.size });
    }
    return out;
  }

  commentJson(c, ctx, nested) {
    const reply = !nested && c.reply_id ? this.comments.get(c.reply_id) : null;
    return {
      id: c.id,
      user: this.userJson(c.user_id, ctx),
      topic_id: c.topic_id,
      type: c.type,
      content: c.type === 1 ? this.url(ctx, c.content) : c.content,
      reactions: this.reactionsJson(c.reactions),
      reply_comment: reply ? this.commentJson(reply, ctx, true) : null,
      mentions: c.mentions.filter((id) => this.users.has(id)).map((id) => this.userJson(id, ctx)),
      created_at: iso(c.created),
    };
  }

  chatCommentJson(c, ctx, nested) {
    const reply = !nested && c.reply_id ? this.chatComments.get(c.reply_id) : null;
    return {
      id: c.id,
      type: c.type,
      content: c.type === 1 ? this.url(ctx, c.content) : c.content,
      user: this.userJson(c.user_id, ctx),
      reactions: this.reactionsJson(c.reactions),
      reply_comment: reply ? this.chatCommentJson(reply, ctx, true) : null,
      mentions: c.mentions.filter((id) => this.users.has(id)).map((id) => this.userJson(id, ctx)),
      created_at: iso(c.created),
      chat_id: c.chat_id,
    };
  }

  chatJson(ch, ctx) {
    const community = this.communities.get(ch.community_id);
    const comments = [...this.chatComments.values()].filter((c) => c.chat_id === ch.id && !c.deleted);
    const opened = ctx.viewer ? (this.chatOpens.get(ctx.viewer) || new Map()).get(ch.id) : undefined;
    return {
      id: ch.id,
      community_id: ch.community_id,
      commnunity_id: ch.community_id,
      title: community ? community.name : '',
      comment_count: comments.length,
      unread_count: comments.filter((c) => c.user_id !== ctx.viewer && (opened === undefined || c.created > opened)).length,
      created_at: iso(ch.created),
    };
  }

  albumJson(a, ctx) {
    const community = this.communities.get(a.community_id);
    return {
      id: a.id,
      community_id: a.community_id,
      commnunity_id: a.community_id,
      title: community ? community.name : '',
      image_count: [...this.images.values()].filter((i) => i.album_id === a.id && !i.deleted).length,
      created_at: iso(a.created),
    };
  }

  imageJson(i, ctx) {
    return {
      id: i.id,
      album_id: i.album_id,
      user: this.userJson(i.user_id, ctx),
      image_url: this.url(ctx, i.path),
      favorite_count: i.favorites.size,
      is_favorite: !!(ctx.viewer && i.favorites.has(ctx.viewer)),
      created_at: iso(i.created),
      comment_count: [...this.imageComments.values()].filter((c) => c.image_id === i.id).length,
    };
  }

  imageCommentJson(c, ctx) {
    return { id: c.id, image_id: c.image_id, user: this.userJson(c.user_id, ctx), content: c.content, created_at: iso(c.created) };
  }

  videoJson(v, startMs, ctx) {
    return {
      id: v.id,
      youtube_id: v.youtube_id,
      title: v.title,
      time: v.time,
      start_at: iso(startMs),
      thumbnail_url: this.url(ctx, v.thumbnail),
      broadcast_id: v.broadcast_id,
      user: this.userJson(v.user_id, ctx),
    };
  }

  broadcastCommentJson(c, ctx) {
    return { id: c.id, broadcast_id: c.broadcast_id, user: this.userJson(c.user_id, ctx), content: c.content, created_at: iso(c.created) };
  }

  broadcastVisibleComments(b, viewer) {
    return [...this.broadcastComments.values()]
      .filter((c) => c.broadcast_id === b.id && !this.isBlocked(viewer, c.user_id))
      .sort(byNewest);
  }

  broadcastJson(b, ctx) {
    this.advance(b, Date.now());
    let start = b.anchor;
    const videos = b.queue.map((id) => {
      const v = this.videos.get(id);
      const json = this.videoJson(v, start, ctx);
      start += Math.max(1, v.time) * 1000;
      return json;
    });
    const comments = this.broadcastVisibleComments(b, ctx.viewer);
    const community = this.communities.get(b.community_id);
    return {
      id: b.id,
      community_id: b.community_id,
      commnunity_id: b.community_id,
      title: community ? community.name : '',
      videos,
      comment: comments.length ? this.broadcastCommentJson(comments[0], ctx) : null,
      comment_count: comments.length,
      video_count: videos.length,
    };
  }

  notificationJson(n, ctx) {
    const topic = n.topic_id ? this.topics.get(n.topic_id) : null;
    const chat = n.chat_id ? this.chats.get(n.chat_id) : null;
    const image = n.image_id ? this.images.get(n.image_id) : null;
    return {
      id: n.id,
      type: n.type,
      title: n.title,
      message: n.message,
      community_id: n.community_id,
      topic: topic ? this.topicJson(topic, ctx) : null,
      is_open: n.is_open,
      created_at: iso(n.created),
      users: n.actors.filter((id) => !this.isBlocked(ctx.viewer, id)).map((id) => this.userJson(id, ctx)),
      chat: chat ? this.chatJson(chat, ctx) : null,
      album_image: image ? this.imageJson(image, ctx) : null,
    };
  }

  adminNotificationJson(a, ctx) {
    return { id: a.id, title: a.title, url: this.url(ctx, a.url), image_url: this.url(ctx, a.image), created_at: iso(a.created) };
  }

  // ---------------------------------------------------------------- creation

  createCommunity({ name, description, icon, cover, manage_user_id, created }) {
    const id = this.nextId('community');
    const now = created || Date.now();
    const c = {
      id, name, description: description || '', manage_user_id: manage_user_id || null, created: now,
      icon: icon || images.storeGenerated(200, 200, '#7f9fbf', 'icon'),
      cover: cover || images.storeGenerated(375, 175, '#bfcfdf', 'cover'),
    };
    this.communities.set(id, c);
    // Every community has one chat, one album and one broadcast (the room shows the first of each).
    const chatId = this.nextId('chat');
    this.chats.set(chatId, { id: chatId, community_id: id, created: now });
    const albumId = this.nextId('album');
    this.albums.set(albumId, { id: albumId, community_id: id, created: now });
    const bId = this.nextId('broadcast');
    this.broadcasts.set(bId, { id: bId, community_id: id, queue: [], anchor: now, created: now });
    return c;
  }

  followCommunity(userId, communityId, follow, at) {
    const m = mapIn(this.communityFollows, userId);
    if (follow) { if (!m.has(communityId)) m.set(communityId, at || Date.now()); } else m.delete(communityId);
  }

  followUser(userId, targetId, follow, at) {
    const m = mapIn(this.userFollows, userId);
    if (follow) { if (!m.has(targetId)) m.set(targetId, at || Date.now()); } else m.delete(targetId);
  }

  createTopic({ user_id, community_id, title, images: paths, created }) {
    const id = this.nextId('topic');
    const t = { id, user_id, community_id, title, images: paths || [], created: created || Date.now(), viewers: new Map(), deleted: false };
    this.topics.set(id, t);
    return t;
  }

  addComment({ user_id, topic_id, type, content, reply_id, mentions, created }) {
    const id = this.nextId('comment');
    const reply = reply_id ? this.comments.get(reply_id) : null;
    const c = {
      id, user_id, topic_id, type, content,
      reply_id: reply && reply.topic_id === topic_id ? reply.id : null,
      mentions: [...new Set((mentions || []).map(String))].filter((m) => m !== user_id && !this.isAnon(m)),
      reactions: new Map(), created: created || Date.now(), deleted: false,
    };
    c.mentions.forEach((m) => this.ensureUser(m));
    this.comments.set(id, c);
    if (!created) this.notifyTopicComment(c);
    return c;
  }

  addChatComment({ user_id, chat_id, type, content, reply_id, mentions, created }) {
    const id = this.nextId('chatComment');
    const reply = reply_id ? this.chatComments.get(reply_id) : null;
    const c = {
      id, user_id, chat_id, type, content,
      reply_id: reply && reply.chat_id === chat_id ? reply.id : null,
      mentions: [...new Set((mentions || []).map(String))].filter((m) => m !== user_id && !this.isAnon(m)),
      reactions: new Map(), created: created || Date.now(), deleted: false,
    };
    c.mentions.forEach((m) => this.ensureUser(m));
    this.chatComments.set(id, c);
    if (!created) this.notifyChatComment(c);
    return c;
  }

  // Each user holds at most one reaction of each type on a comment; sending it again takes it back.
  toggleReaction(comment, userId, type) {
    const users = setIn(comment.reactions, type);
    if (users.has(userId)) users.delete(userId); else users.add(userId);
    if (users.size === 0) comment.reactions.delete(type);
  }

  addVideo({ broadcast, user_id, youtube_id, title, time }) {
    const id = this.nextId('video');
    const now = Date.now();
    this.advance(broadcast, now);
    const v = {
      id, broadcast_id: broadcast.id, user_id, youtube_id,
      title: title || `YouTube ${youtube_id}`,
      time: time > 0 ? time : DEFAULT_VIDEO_SECONDS,
      thumbnail: images.storeGenerated(480, 360, '#303030', 'video'),
      created: now,
    };
    this.videos.set(id, v);
    if (broadcast.queue.length === 0) broadcast.anchor = now;
    broadcast.queue.push(id);
    return v;
  }

  addBroadcastComment({ broadcast_id, user_id, content, created }) {
    const id = this.nextId('broadcastComment');
    const c = { id, broadcast_id, user_id, content, created: created || Date.now() };
    this.broadcastComments.set(id, c);
    return c;
  }

  addImage({ album_id, user_id, path, created }) {
    const id = this.nextId('image');
    const i = { id, album_id, user_id, path, favorites: new Set(), created: created || Date.now(), deleted: false };
    this.images.set(id, i);
    return i;
  }

  addImageComment({ image_id, user_id, content, created }) {
    const id = this.nextId('imageComment');
    const c = { id, image_id, user_id, content, created: created || Date.now() };
    this.imageComments.set(id, c);
    const image = this.images.get(image_id);
    if (!created && image) {
      const album = this.albums.get(image.album_id);
      this.notify(image.user_id, {
        type: 5, community_id: album.community_id, actor: user_id, image_id,
        message: (name) => `${name}さんがあなたの画像にコメントしました`,
      });
    }
    return c;
  }

  setFavorite(image, userId, favorite) {
    const had = image.favorites.has(userId);
    if (favorite) image.favorites.add(userId); else image.favorites.delete(userId);
    if (favorite && !had) {
      const album = this.albums.get(image.album_id);
      this.notify(image.user_id, {
        type: 6, community_id: album.community_id, actor: userId, image_id: image.id,
        message: (name) => `${name}さんがあなたの画像をお気に入りしました`,
      });
    }
  }

  // ---------------------------------------------------------------- notifications

  userName(id) {
    const u = this.users.get(id);
    return u ? u.name : 'ゲスト';
  }

  // Adds a notification to the recipient's list for that community. With a key, an unopened
  // notification with the same key gathers the new actor instead of adding another row.
  notify(recipient, { type, community_id, actor, message, key, topic_id, chat_id, image_id }) {
    if (this.isAnon(recipient) || recipient === actor || !this.users.has(recipient)) return;
    if (this.isBlocked(recipient, actor)) return;
    const community = this.communities.get(community_id);
    const title = community ? community.name : '';
    const now = Date.now();
    let n = null;
    if (key) {
      for (const x of this.notifications.values()) {
        if (x.user_id === recipient && x.key === key && !x.is_open) { n = x; break; }
      }
    }
    if (n) {
      n.actors = [actor, ...n.actors.filter((a) => a !== actor)];
      n.created = now;
    } else {
      const id = this.nextId('notification');
      n = { id, user_id: recipient, community_id, type, key: key || null, title, actors: [actor],
        topic_id: topic_id || null, chat_id: chat_id || null, image_id: image_id || null, is_open: false, created: now };
      this.notifications.set(id, n);
    }
    const name = this.userName(actor);
    n.message = message(n.actors.length > 1 ? `${name}さん他${n.actors.length - 1}人` : name, name);
    this.push(recipient, n);
  }

  // Records the push that FCM would deliver, honouring the community switch and the type switches.
  push(recipient, n) {
    const u = this.users.get(recipient);
    if (!u || !u.fcm_token) return;
    if (this.communityAllow.get(`${recipient}:${n.community_id}`) === false) return;
    const types = this.notificationTypes.get(recipient);
    if (types && n.type >= 1 && n.type <= 4 && types.get(n.type) === false) return;
    const data = { community_id: String(n.community_id) };
    if (n.topic_id) data.topic_id = String(n.topic_id);
    const p = { token: u.fcm_token, notification: { title: n.title, body: n.message }, data, at: iso(Date.now()) };
    this.pushes.push(p);
    this.log(`push ${recipient} type=${n.type} "${n.message}"`);
  }

  notifyTopicComment(c) {
    const t = this.topics.get(c.topic_id);
    if (!t) return;
    const title = t.title;
    const done = new Set();
    for (const m of c.mentions) {
      done.add(m);
      this.notify(m, { type: 4, community_id: t.community_id, actor: c.user_id, topic_id: t.id,
        message: (names) => `${names}さんが「${title}」であなたをメンションしました` });
    }
    const reply = c.reply_id ? this.comments.get(c.reply_id) : null;
    if (reply && !done.has(reply.user_id)) {
      done.add(reply.user_id);
      this.notify(reply.user_id, { type: 4, community_id: t.community_id, actor: c.user_id, topic_id: t.id,
        message: (names) => `${names}さんが「${title}」であなたのコメントに返信しました` });
    }
    if (!done.has(t.user_id)) {
      this.notify(t.user_id, { type: 4, community_id: t.community_id, actor: c.user_id, topic_id: t.id, key: `topic:${t.id}`,
        message: (names) => `${names}さんが「${title}」にコメントしました` });
    }
  }

  notifyChatComment(c) {
    const ch = this.chats.get(c.chat_id);
    if (!ch) return;
    const done = new Set();
    for (const m of c.mentions) {
      done.add(m);
      this.notify(m, { type: 3, community_id: ch.community_id, actor: c.user_id, chat_id: ch.id,
        message: (names) => `${names}さんがチャットであなたをメンションしました` });
    }
    const reply = c.reply_id ? this.chatComments.get(c.reply_id) : null;
    if (reply && !done.has(reply.user_id)) {
      done.add(reply.user_id);
      this.notify(reply.user_id, { type: 2, community_id: ch.community_id, actor: c.user_id, chat_id: ch.id,
        message: (names) => `${names}さんがチャットであなたのコメントに返信しました` });
    }
    for (const f of this.followersOfCommunity(ch.community_id)) {
      if (done.has(f)) continue;
      this.notify(f, { type: 1, community_id: ch.community_id, actor: c.user_id, chat_id: ch.id, key: `chat:${ch.id}`,
        message: (names) => `${names}さんがチャットにコメントしました` });
    }
  }

  // ---------------------------------------------------------------- seed

  // Loads seed.json. Times are given as minutes_ago and resolved against the start time.
  loadSeed(seed) {
    const now = Date.now();
    const at = (x) => now - (Number(x && x.minutes_ago) || 0) * 60000;
    const img = (spec, prefix) => (spec ? images.storeGenerated(spec.width || 200, spec.height || 200, spec.color, prefix) : null);
    if (seed.app_version) Object.assign(this.appVersions, seed.app_version);
    for (const s of seed.users || []) {
      const u = this.ensureUser(s.id);
      Object.assign(u, { uid: s.uid || null, name: s.name || u.name, introduction: s.introduction || null,
        icon: img(s.icon, 'icon'), cover: img(s.cover, 'cover'), registered: true });
    }
    for (const [fuid, userId] of Object.entries(seed.firebase_links || {})) this.firebaseLinks.set(fuid, userId);
    for (const [a, b] of seed.user_follows || []) this.followUser(a, b, true, now);
    for (const sc of seed.communities || []) {
      const c = this.createCommunity({ name: sc.name, description: sc.description, manage_user_id: sc.manage_user,
        icon: img(sc.icon, 'icon'), cover: img(sc.cover, 'cover'), created: at(sc) });
      for (const f of sc.followers || []) this.followCommunity(f, c.id, true, now);
      for (const st of sc.topics || []) {
        const t = this.createTopic({ user_id: st.user, community_id: c.id, title: st.title,
          images: st.image ? [img(st.image, 'topic')] : [], created: at(st) });
        for (const v of st.viewers || []) t.viewers.set(v, at(st));
        const made = [];
        for (const sm of st.comments || []) {
          const cm = this.addComment({ user_id: sm.user, topic_id: t.id, type: sm.image ? 1 : 0,
            content: sm.image ? img(sm.image, 'comment') : sm.content,
            reply_id: Number.isInteger(sm.reply_to) && made[sm.reply_to] ? made[sm.reply_to].id : null,
            mentions: sm.mentions, created: at(sm) });
          for (const [type, users] of Object.entries(sm.reactions || {})) users.forEach((u) => this.toggleReaction(cm, u, Number(type)));
          made.push(cm);
        }
      }
      const chat = this.chatOf(c.id);
      const made = [];
      for (const sm of (sc.chat && sc.chat.comments) || []) {
        const cm = this.addChatComment({ user_id: sm.user, chat_id: chat.id, type: sm.image ? 1 : 0,
          content: sm.image ? img(sm.image, 'chat') : sm.content,
          reply_id: Number.isInteger(sm.reply_to) && made[sm.reply_to] ? made[sm.reply_to].id : null,
          mentions: sm.mentions, created: at(sm) });
        for (const [type, users] of Object.entries(sm.reactions || {})) users.forEach((u) => this.toggleReaction(cm, u, Number(type)));
        made.push(cm);
      }
      const album = [...this.albums.values()].find((a) => a.community_id === c.id);
      for (const si of (sc.album && sc.album.images) || []) {
        const i = this.addImage({ album_id: album.id, user_id: si.user, path: img(si.image, 'album'), created: at(si) });
        (si.favorites || []).forEach((u) => i.favorites.add(u));
        for (const sm of si.comments || []) this.addImageComment({ image_id: i.id, user_id: sm.user, content: sm.content, created: at(sm) });
      }
      const b = [...this.broadcasts.values()].find((x) => x.community_id === c.id);
      for (const sv of (sc.broadcast && sc.broadcast.videos) || []) {
        this.addVideo({ broadcast: b, user_id: sv.user, youtube_id: sv.youtube_id, title: sv.title, time: sv.time });
      }
      for (const sm of (sc.broadcast && sc.broadcast.comments) || []) {
        this.addBroadcastComment({ broadcast_id: b.id, user_id: sm.user, content: sm.content, created: at(sm) });
      }
    }
    for (const sa of seed.admin_notifications || []) {
      const id = this.nextId('adminNotification');
      this.adminNotifications.set(id, { id, title: sa.title, body: sa.body || '', os: sa.os || 'all',
        url: sa.url || `/notices/${id}`, image: img(sa.image, 'notice'), created: at(sa) });
    }
  }
}

module.exports = { Store, page, byNewest, byOldest, normalize, iso, ANON };
