// Stand-in replacement for the Palao app's backend server: the REST paths under /v2/.
// One handler per path the app calls (service/PalaoApi.kt), answering from the in-memory store
// with the wrapper objects the app's response classes read (data/response/*.kt).
'use strict';

const images = require('./images');
const { page, byNewest, byOldest, normalize } = require('./store');

const ok = { status: true };
const fail = { status: false };

class HttpError extends Error {
  constructor(code, body) { super(String(code)); this.code = code; this.body = body; }
}

const notFound = () => new HttpError(404, { status: false, error: 'not found' });

function int(v) {
  if (v === undefined || v === null || v === '') return null;
  const n = Number(v);
  return Number.isInteger(n) ? n : null;
}

function bool(v) {
  return v === true || v === 'true' || v === 1 || v === '1';
}

// Reads the id token from the Authorization header: "stub-id-token:<firebaseUid>" from the app's
// sign-in stand-in, with or without a "Bearer " prefix; an unverified JWT's user_id/sub also works.
function firebaseUid(header) {
  if (typeof header !== 'string') return null;
  const token = header.trim().replace(/^bearer\s+/i, '');
  if (token.startsWith('stub-id-token:')) return token.slice('stub-id-token:'.length) || null;
  const parts = token.split('.');
  if (parts.length === 3) {
    try {
      const payload = JSON.parse(Buffer.from(parts[1], 'base64url').toString('utf8'));
      return payload.user_id || payload.sub || null;
    } catch (e) { return null; }
  }
  return null;
}

// "https://www.youtube.com/watch?v=ID", "https://m.youtube.com/watch?v=ID&t=3", "https://youtu.be/ID",
// ".../embed/ID", ".../shorts/ID", ".../v/ID" or a bare 11-character id.
function youtubeId(u) {
  if (typeof u !== 'string') return null;
  const s = u.trim();
  if (/^[A-Za-z0-9_-]{11}$/.test(s)) return s;
  let parsed;
  try { parsed = new URL(s); } catch (e) { return null; }
  const host = parsed.hostname.replace(/^(www|m|music)\./, '');
  let id = null;
  if (host === 'youtu.be') id = parsed.pathname.split('/')[1];
  else if (host === 'youtube.com' || host === 'youtube-nocookie.com') {
    id = parsed.searchParams.get('v');
    const m = /^\/(embed|shorts|v|live)\/([^/?#]+)/.exec(parsed.pathname);
    if (!id && m) id = m[2];
  }
  return id && /^[A-Za-z0-9_-]{11}$/.test(id) ? id : null;
}

function makeRoutes(store, hooks) {
  const S = store;
  const routes = new Map();
  const on = (method, path, fn) => routes.set(`${method} ${path}`, fn);

  // The viewer: created on first sight; "NullUser" stays anonymous (null).
  const viewerOf = (id) => (S.ensureUser(id) ? id : null);
  const writer = (id) => S.ensureUser(id);
  const mustCommunity = (id) => { const c = S.communities.get(id); if (!c) throw notFound(); return c; };

  // ------------------------------------------------------------ A. users, identity, auth

  on('POST', 'user', ({ body }) => {
    const u = writer(body.user_id);
    if (!u) return fail;
    u.registered = true;
    return ok;
  });

  on('PUT', 'users/imuutable', ({ body }) => {
    const u = writer(body.user_id);
    if (!u) return fail;
    if (typeof body.device_id === 'string') u.device_id = body.device_id;
    if (typeof body.fcm_token === 'string') u.fcm_token = body.fcm_token;
    return ok;
  });

  // Here user_id is the user looked up; an id never seen before is unknown (404).
  on('GET', 'user/info', ({ q, ctx }) => {
    const id = q.get('user_id');
    if (!S.users.has(id)) throw notFound();
    return { user: S.userJson(id, { ...ctx, viewer: null }) };
  });

  on('PUT', 'users', ({ body }) => {
    const u = writer(body.user_id);
    if (!u) return fail;
    if (body.uid !== undefined && body.uid !== null) {
      const uid = String(body.uid);
      if (!/^[0-9a-zA-Z@._-]{1,15}$/.test(uid)) return fail;
      for (const other of S.users.values()) if (other.id !== u.id && other.uid === uid) return fail;
    }
    if (body.name !== undefined && body.name !== null && String(body.name).trim() === '') return fail;
    let icon = null;
    let cover = null;
    if (body.image) { icon = images.storeBase64(body.image, 'icon'); if (!icon) return fail; }
    if (body.cover_image) { cover = images.storeBase64(body.cover_image, 'cover'); if (!cover) return fail; }
    if (body.uid !== undefined && body.uid !== null) u.uid = String(body.uid);
    if (body.name !== undefined && body.name !== null) u.name = String(body.name);
    if (body.introduction !== undefined && body.introduction !== null) u.introduction = String(body.introduction);
    if (icon) u.icon = icon;
    if (cover) u.cover = cover;
    return ok;
  });

  // The linked user, or a user with a blank id (the app then says no user is linked).
  on('GET', 'users/login/firebase', ({ headers, ctx }) => {
    const fuid = firebaseUid(headers.authorization);
    const blank = { user: { id: '', uid: null, name: '', icon_url: null, introduction: null, cover_url: null, is_follow: false, is_self: false } };
    if (!fuid) throw new HttpError(401, blank);
    const userId = S.firebaseLinks.get(fuid);
    if (!userId) return blank;
    S.ensureUser(userId);
    return { user: S.userJson(userId, { ...ctx, viewer: userId }) };
  });

  // Links the token's account to the body's user_id; false if the token is unreadable or the
  // account is already linked to another user.
  on('PUT', 'users/create/firebase', ({ headers, body }) => {
    const fuid = firebaseUid(headers.authorization);
    const userId = body.user_id !== undefined ? body.user_id : body.id;
    const u = writer(userId);
    if (!fuid || !u) return fail;
    const linked = S.firebaseLinks.get(fuid);
    if (linked && linked !== u.id) return fail;
    S.firebaseLinks.set(fuid, u.id);
    u.registered = true;
    return ok;
  });

  const userTopics = (q, ctx, pick) => {
    const target = q.get('target_user_id');
    const list = [...S.topics.values()]
      .filter((t) => S.topicVisible(t, ctx.viewer) && pick(t, target))
      .sort(byNewest);
    return { count: list.length, topics: page(list, int(q.get('offset')), int(q.get('limit'))).map((t) => S.topicJson(t, ctx)) };
  };

  on('GET', 'user/topics/posted', ({ q, ctx }) => userTopics(q, ctx, (t, target) => t.user_id === target));

  on('GET', 'user/topics/commented', ({ q, ctx }) => userTopics(q, ctx, (t, target) =>
    [...S.comments.values()].some((c) => c.topic_id === t.id && c.user_id === target && !c.deleted)));

  on('GET', 'users/communities', ({ q, ctx }) => {
    const viewer = viewerOf(q.get('my_user_id'));
    const m = S.communityFollows.get(q.get('target_user_id')) || new Map();
    const list = [...m.entries()].sort((a, b) => b[1] - a[1]).map(([id]) => S.communities.get(id)).filter(Boolean);
    return { communities: list.map((c) => S.communityJson(c, { ...ctx, viewer })) };
  });

  const usersList = (ids, q, ctx) => ({
    users: page(ids.filter((id) => !S.isBlocked(ctx.viewer, id)), int(q.get('offset')), int(q.get('limit')))
      .map((id) => S.userJson(id, ctx)),
  });

  on('GET', 'users/followed', ({ q, ctx }) => {
    const m = S.userFollows.get(q.get('target_user_id')) || new Map();
    return usersList([...m.entries()].sort((a, b) => b[1] - a[1]).map(([id]) => id), q, ctx);
  });

  on('GET', 'users/follower', ({ q, ctx }) => usersList(S.followersOfUser(q.get('target_user_id')), q, ctx));

  on('POST', 'users/follow', ({ body }) => {
    const u = writer(body.user_id);
    const target = S.ensureUser(body.target_user_id);
    if (!u || !target || u.id === target.id) return fail;
    S.followUser(u.id, target.id, bool(body.is_follow));
    return ok;
  });

  on('POST', 'user/block', ({ body }) => {
    const u = writer(body.user_id);
    const target = S.ensureUser(body.blocked_id);
    if (!u || !target || u.id === target.id) return fail;
    S.blocks.get(u.id) ? S.blocks.get(u.id).add(target.id) : S.blocks.set(u.id, new Set([target.id]));
    return ok;
  });

  const searchText = (q) => normalize(q.get('text') ?? q.get('words') ?? q.get('word') ?? q.get('q') ?? q.get('query') ?? '');
  const matches = (words, hay) => words.every((w) => normalize(hay).includes(w));

  // Users are found by every word in their name or uid; an empty text finds none.
  on('GET', 'search/users', ({ q, ctx }) => {
    const words = searchText(q).split(/\s+/).filter(Boolean);
    if (words.length === 0) return { users: [] };
    const list = [...S.users.values()]
      .filter((u) => u.id !== ctx.viewer && !S.isBlocked(ctx.viewer, u.id) && matches(words, `${u.name} ${u.uid || ''}`))
      .sort((a, b) => S.followersOfUser(b.id).length - S.followersOfUser(a.id).length || a.created - b.created)
      .map((u) => u.id);
    return { users: page(list, int(q.get('offset')), int(q.get('limit'))).map((id) => S.userJson(id, ctx)) };
  });

  // An empty text lists every community, most followed first.
  on('GET', 'search/communities', ({ q, ctx }) => {
    const words = searchText(q).split(/\s+/).filter(Boolean);
    const list = [...S.communities.values()]
      .filter((c) => matches(words, `${c.name} ${c.description}`))
      .sort((a, b) => S.followersOfCommunity(b.id).length - S.followersOfCommunity(a.id).length || a.id - b.id);
    return { communities: page(list, int(q.get('offset')), int(q.get('limit'))).map((c) => S.communityJson(c, ctx)) };
  });

  // ------------------------------------------------------------ B. communities

  on('GET', 'communities/followed', ({ ctx }) => {
    const m = S.communityFollows.get(ctx.viewer) || new Map();
    const list = [...m.entries()].sort((a, b) => a[1] - b[1] || a[0] - b[0]).map(([id]) => S.communities.get(id)).filter(Boolean);
    return { communities: list.map((c) => S.communityJson(c, ctx)) };
  });

  // Communities the viewer does not follow, most followed (then most topics) first.
  on('GET', 'communities/recommend', ({ ctx }) => {
    const list = [...S.communities.values()]
      .filter((c) => !ctx.viewer || !S.followsCommunity(ctx.viewer, c.id))
      .sort((a, b) => S.followersOfCommunity(b.id).length - S.followersOfCommunity(a.id).length
        || S.communityTopics(b.id).length - S.communityTopics(a.id).length || a.id - b.id);
    return { communities: list.map((c) => S.communityJson(c, ctx)) };
  });

  on('GET', 'communities/info', ({ q, ctx }) => ({ community: S.communityJson(mustCommunity(int(q.get('community_id'))), ctx) }));

  on('GET', 'communities/notifications', ({ q, ctx }) => {
    mustCommunity(int(q.get('community_id')));
    return { is_allow: S.communityAllow.get(`${ctx.viewer}:${int(q.get('community_id'))}`) !== false };
  });

  on('POST', 'communities/notifications', ({ body }) => {
    const u = writer(body.user_id);
    if (!u || !S.communities.has(int(body.community_id))) return fail;
    S.communityAllow.set(`${u.id}:${int(body.community_id)}`, bool(body.is_allow));
    return ok;
  });

  // Creates the community (with its chat, album and broadcast); the creator manages and follows it.
  on('POST', 'communities', ({ body, ctx }) => {
    const u = writer(body.user_id);
    const name = typeof body.name === 'string' ? body.name.trim() : '';
    if (!u || !name) throw new HttpError(400, { status: false, error: 'user_id and name required' });
    const icon = body.image ? images.storeBase64(body.image, 'icon') : null;
    const c = S.createCommunity({ name, description: '', icon, manage_user_id: u.id });
    S.followCommunity(u.id, c.id, true);
    return { community: S.communityJson(c, ctx) };
  });

  on('POST', 'communities/follow', ({ body }) => {
    const u = writer(body.user_id);
    if (!u || !S.communities.has(int(body.community_id))) return fail;
    S.followCommunity(u.id, int(body.community_id), bool(body.is_follow));
    return ok;
  });

  // ------------------------------------------------------------ C. topics

  // The normal list leaves out what topics/popular returns: the app interleaves the two as separate sets.
  on('GET', 'topics', ({ q, ctx }) => {
    const popular = new Set(S.popularTopics(int(q.get('community_id')), ctx.viewer));
    const list = S.communityTopics(int(q.get('community_id'))).filter((t) => S.topicVisible(t, ctx.viewer) && !popular.has(t)).sort(byNewest);
    return { count: list.length, topics: page(list, int(q.get('offset')), int(q.get('limit'))).map((t) => S.topicJson(t, ctx)) };
  });

  on('GET', 'topics/popular', ({ q, ctx }) => {
    const list = S.popularTopics(int(q.get('community_id')), ctx.viewer);
    return { count: list.length, topics: page(list, int(q.get('offset')), int(q.get('limit'))).map((t) => S.topicJson(t, ctx)) };
  });

  on('GET', 'topics/info', ({ q, ctx }) => {
    const t = S.topics.get(int(q.get('topic_id')));
    if (!t || t.deleted) throw notFound();
    return S.topicJson(t, ctx);
  });

  on('POST', 'topics', ({ body }) => {
    const u = writer(body.user_id);
    const title = typeof body.title === 'string' ? body.title.trim() : '';
    const communityId = int(body.community_id);
    if (!u || !title || !S.communities.has(communityId)) throw new HttpError(400, { status: false, error: 'user_id, title and community_id required' });
    const paths = (Array.isArray(body.images) ? body.images : []).map((b) => images.storeBase64(b, 'topic', body.extension)).filter(Boolean);
    const t = S.createTopic({ user_id: u.id, community_id: communityId, title, images: paths });
    return { topic_id: t.id };
  });

  on('POST', 'topics/block', ({ body }) => {
    const u = writer(body.user_id);
    if (!u || !S.topics.has(int(body.topic_id))) return fail;
    S.topicMutes.get(u.id) ? S.topicMutes.get(u.id).add(int(body.topic_id)) : S.topicMutes.set(u.id, new Set([int(body.topic_id)]));
    return ok;
  });

  on('POST', 'topics/open', ({ body }) => {
    const u = writer(body.user_id);
    const t = S.topics.get(int(body.topic_id));
    if (!u || !t) return fail;
    if (!t.viewers.has(u.id)) t.viewers.set(u.id, Date.now());
    return ok;
  });

  // ------------------------------------------------------------ D. topic comments

  on('GET', 'comments', ({ q, ctx }) => {
    const list = S.topicComments(int(q.get('topic_id'))).filter((c) => S.commentVisible(c, ctx.viewer))
      .sort(q.get('sort_type') === 'asc' ? byOldest : byNewest);
    return { comments: page(list, int(q.get('offset')), int(q.get('limit'))).map((c) => S.commentJson(c, ctx)) };
  });

  // The people who commented in the topic (for the mention picker), latest first, without the viewer.
  on('GET', 'comments/user', ({ q, ctx }) => {
    const seen = [];
    for (const c of S.topicComments(int(q.get('topic_id'))).sort(byNewest)) {
      if (c.user_id !== ctx.viewer && !S.isBlocked(ctx.viewer, c.user_id) && !seen.includes(c.user_id)) seen.push(c.user_id);
    }
    return { users: seen.map((id) => S.userJson(id, ctx)) };
  });

  const commentTarget = (body) => {
    const u = writer(body.user_id);
    const t = S.topics.get(int(body.topic_id));
    return u && t && !t.deleted ? { u, t } : null;
  };

  on('POST', 'comments', ({ body, ctx }) => {
    const x = commentTarget(body);
    const content = typeof body.content === 'string' ? body.content : '';
    if (!x || content.trim() === '') return fail;
    const c = S.addComment({ user_id: x.u.id, topic_id: x.t.id, type: 0, content,
      reply_id: int(body.reply_comment_id), mentions: body.mentioned_users });
    hooks.topicComment(c, ctx);
    return ok;
  });

  on('POST', 'comments/image', ({ body, ctx }) => {
    const x = commentTarget(body);
    const path = x ? images.storeBase64(body.image, 'comment', body.extension) : null;
    if (!path) return fail;
    const c = S.addComment({ user_id: x.u.id, topic_id: x.t.id, type: 1, content: path, mentions: body.mentioned_users });
    hooks.topicComment(c, ctx);
    return ok;
  });

  on('POST', 'comments/block', ({ body }) => {
    const u = writer(body.user_id);
    if (!u || !S.comments.has(int(body.comment_id))) return fail;
    S.commentMutes.get(u.id) ? S.commentMutes.get(u.id).add(int(body.comment_id)) : S.commentMutes.set(u.id, new Set([int(body.comment_id)]));
    return ok;
  });

  on('POST', 'comments/reaction', ({ body, ctx }) => {
    const u = writer(body.user_id);
    const c = S.comments.get(int(body.comment_id));
    const type = int(body.type);
    if (!u || !c || c.deleted || type === null || type < 0 || type > 4) return fail;
    S.toggleReaction(c, u.id, type);
    hooks.topicReaction(c, ctx);
    return ok;
  });

  // ------------------------------------------------------------ E. chats (sending is on the socket)

  on('GET', 'chats', ({ q, ctx }) => {
    const communityId = int(q.get('community_id'));
    return { chats: [...S.chats.values()].filter((ch) => ch.community_id === communityId).map((ch) => S.chatJson(ch, ctx)) };
  });

  on('GET', 'chats/comments', ({ q, ctx }) => {
    const chatId = int(q.get('chat_id'));
    const list = [...S.chatComments.values()].filter((c) => c.chat_id === chatId && S.chatCommentVisible(c, ctx.viewer)).sort(byNewest);
    return { chat_comments: page(list, int(q.get('offset')), int(q.get('limit'))).map((c) => S.chatCommentJson(c, ctx)) };
  });

  on('GET', 'chats/comments/users', ({ q, ctx }) => {
    const chatId = int(q.get('chat_id'));
    const seen = [];
    for (const c of [...S.chatComments.values()].filter((x) => x.chat_id === chatId && !x.deleted).sort(byNewest)) {
      if (c.user_id !== ctx.viewer && !S.isBlocked(ctx.viewer, c.user_id) && !seen.includes(c.user_id)) seen.push(c.user_id);
    }
    return { users: seen.map((id) => S.userJson(id, ctx)) };
  });

  on('POST', 'chats/open', ({ body }) => {
    const u = writer(body.user_id);
    const chatId = int(body.chat_id);
    if (!u || !S.chats.has(chatId)) return fail;
    const m = S.chatOpens.get(u.id) || new Map();
    m.set(chatId, Date.now());
    S.chatOpens.set(u.id, m);
    // Opening the chat reads its chat notifications.
    for (const n of S.notifications.values()) if (n.user_id === u.id && n.chat_id === chatId) n.is_open = true;
    return ok;
  });

  on('POST', 'chats/comments/block', ({ body }) => {
    const u = writer(body.user_id);
    if (!u || !S.chatComments.has(int(body.comment_id))) return fail;
    const id = int(body.comment_id);
    S.chatCommentMutes.get(u.id) ? S.chatCommentMutes.get(u.id).add(id) : S.chatCommentMutes.set(u.id, new Set([id]));
    return ok;
  });

  // ------------------------------------------------------------ F. broadcasts

  on('GET', 'broadcasts', ({ q, ctx }) => {
    const communityId = int(q.get('community_id'));
    return { broadcasts: [...S.broadcasts.values()].filter((b) => b.community_id === communityId).map((b) => S.broadcastJson(b, ctx)) };
  });

  on('GET', 'broadcasts/info', ({ q, ctx }) => {
    const b = S.broadcasts.get(int(q.get('broadcast_id')));
    if (!b) throw notFound();
    return { broadcast: S.broadcastJson(b, ctx) };
  });

  on('GET', 'broadcasts/comments', ({ q, ctx }) => {
    const b = S.broadcasts.get(int(q.get('broadcast_id')));
    if (!b) throw notFound();
    return { comments: page(S.broadcastVisibleComments(b, ctx.viewer), int(q.get('offset')), int(q.get('limit'))).map((c) => S.broadcastCommentJson(c, ctx)) };
  });

  // ------------------------------------------------------------ G. albums

  on('GET', 'albums', ({ q, ctx }) => {
    const communityId = int(q.get('community_id'));
    return { albums: [...S.albums.values()].filter((a) => a.community_id === communityId).map((a) => S.albumJson(a, ctx)) };
  });

  on('GET', 'albums/images', ({ q, ctx }) => {
    const albumId = int(q.get('album_id'));
    const list = [...S.images.values()].filter((i) => i.album_id === albumId && !i.deleted && !S.isBlocked(ctx.viewer, i.user_id)).sort(byNewest);
    return { images: page(list, int(q.get('offset')), int(q.get('limit'))).map((i) => S.imageJson(i, ctx)) };
  });

  on('POST', 'albums/images', ({ body }) => {
    const u = writer(body.user_id);
    const albumId = int(body.album_id);
    if (!u || !S.albums.has(albumId) || !Array.isArray(body.images) || body.images.length === 0) return fail;
    const paths = body.images.map((x) => images.storeBase64(x && x.base, 'album', x && x.extension));
    if (paths.some((p) => !p)) return fail;
    paths.forEach((path) => S.addImage({ album_id: albumId, user_id: u.id, path }));
    return ok;
  });

  // Oldest first (the app shows them top to bottom).
  on('GET', 'albums/images/comments', ({ q, ctx }) => {
    const imageId = int(q.get('image_id'));
    const list = [...S.imageComments.values()].filter((c) => c.image_id === imageId).sort(byOldest);
    return { image_comments: page(list, int(q.get('offset')), int(q.get('limit'))).map((c) => S.imageCommentJson(c, ctx)) };
  });

  on('POST', 'albums/images/comments', ({ body }) => {
    const u = writer(body.user_id);
    const i = S.images.get(int(body.image_id));
    const content = typeof body.content === 'string' ? body.content : '';
    if (!u || !i || content.trim() === '') return fail;
    S.addImageComment({ image_id: i.id, user_id: u.id, content });
    return ok;
  });

  on('POST', 'albums/images/favorite', ({ body }) => {
    const u = writer(body.user_id);
    const i = S.images.get(int(body.image_id));
    if (!u || !i) return fail;
    S.setFavorite(i, u.id, bool(body.is_favorite));
    return ok;
  });

  // ------------------------------------------------------------ H. notifications

  // The query key is community_id (PalaoApi names the parameter "type").
  on('GET', 'notifications', ({ q, ctx }) => {
    const communityId = int(q.get('community_id'));
    const list = [...S.notifications.values()]
      .filter((n) => n.user_id === ctx.viewer && (communityId === null || n.community_id === communityId)).sort(byNewest);
    return { notifications: page(list, int(q.get('offset')), int(q.get('limit'))).map((n) => S.notificationJson(n, ctx)) };
  });

  on('POST', 'notifications/open', ({ body }) => {
    const u = writer(body.user_id);
    if (!u) return fail;
    const communityId = int(body.community_id);
    for (const n of S.notifications.values()) if (n.user_id === u.id && n.community_id === communityId) n.is_open = true;
    return ok;
  });

  on('PUT', 'notifications/type', ({ body }) => {
    const u = writer(body.user_id);
    const type = int(body.type);
    if (!u || type === null || type < 0 || type > 4) return fail;
    const m = S.notificationTypes.get(u.id) || new Map();
    m.set(type, bool(body.is_enabled));
    S.notificationTypes.set(u.id, m);
    return ok;
  });

  on('GET', 'notifications/admin', ({ q, ctx }) => {
    const os = q.get('os') || 'android';
    const list = [...S.adminNotifications.values()].filter((a) => a.os === 'all' || a.os === os).sort(byNewest);
    return { admin_notifications: page(list, int(q.get('offset')), int(q.get('limit'))).map((a) => S.adminNotificationJson(a, ctx)) };
  });

  // ------------------------------------------------------------ J. app

  on('GET', 'app/version', ({ q }) => {
    const v = S.appVersions[q.get('os') || 'android'];
    if (!v) throw notFound();
    return { version: v };
  });

  return routes;
}

module.exports = { makeRoutes, HttpError, firebaseUid, youtubeId, int };
