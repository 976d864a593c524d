// Stand-in replacement for the Palao app's backend server: the Socket.IO side.
// Rooms per community, topic, chat and broadcast, joined and left as the app emits
// (service/PalaoSocket.kt); chat comments, chat reactions, broadcast comments and video requests
// are stored and sent to the room with the event names and payloads that MainActivity's
// listeners parse ({"comment": ...}, {"broadcast": ...}, {"video": ...}).
'use strict';

const images = require('./images');
const { youtubeId, int } = require('./routes');

const KINDS = ['community', 'topic', 'broadcast', 'chat'];

function attachSockets(io, store, log) {
  const S = store;

  const baseOf = (socket) => `http://${socket.handshake.headers.host || '127.0.0.1'}`;

  // Sends to every socket in the room (and to the sender, joined or not), each payload built for
  // that socket's user, so blocked or muted items are not sent to those who hid them.
  function emitRoom(room, event, build, sender) {
    const ids = new Set(io.sockets.adapter.rooms.get(room) || []);
    if (sender) ids.add(sender.id);
    for (const id of ids) {
      const s = io.sockets.sockets.get(id);
      if (!s) continue;
      const payload = build({ base: baseOf(s), viewer: s.data.userId || null });
      if (payload) s.emit(event, payload);
    }
  }

  const parse = (p) => {
    if (typeof p === 'string') { try { return JSON.parse(p); } catch (e) { return {}; } }
    return p && typeof p === 'object' ? p : {};
  };
  const dataOf = (p) => { const x = parse(p); return x.data && typeof x.data === 'object' ? x.data : x; };
  const status = (socket, event, ok, details) => socket.emit(event, { data: { status: ok, details } });

  const hooks = {
    topicComment(c) {
      emitRoom(`topic:${c.topic_id}`, 'comment_send_response',
        (ctx) => (S.commentVisible(c, ctx.viewer) ? { comment: S.commentJson(c, ctx) } : null));
    },
    topicReaction(c) {
      emitRoom(`topic:${c.topic_id}`, 'reaction_send_response',
        (ctx) => (S.commentVisible(c, ctx.viewer) ? { comment: S.commentJson(c, ctx) } : null));
    },
  };

  function broadcastChanged(b) {
    emitRoom(`community:${b.community_id}`, 'broadcast_response', (ctx) => ({ broadcast: S.broadcastJson(b, ctx) }));
  }

  io.on('connection', (socket) => {
    log(`socket connect ${socket.id} EIO${socket.conn.protocol}`);
    socket.on('disconnect', (reason) => log(`socket disconnect ${socket.id} ${reason}`));

    const setUser = (id) => { if (S.ensureUser(id)) socket.data.userId = id; };

    for (const kind of KINDS) {
      socket.on(`${kind}_join`, (p) => {
        const x = parse(p);
        const room = int(x.room);
        setUser(x.user_id);
        if (room === null) return socket.emit(`${kind}_join_response`, { status: false, room: null });
        socket.join(`${kind}:${room}`);
        log(`socket ${socket.id} join ${kind}:${room}`);
        socket.emit(`${kind}_join_response`, { status: true, room });
      });
      socket.on(`${kind}_leave`, (p) => {
        const x = parse(p);
        const room = int(x.room);
        setUser(x.user_id);
        if (room !== null) socket.leave(`${kind}:${room}`);
        socket.emit(`${kind}_leave_response`, { status: room !== null, room });
      });
    }

    function chatSend(d, type, content) {
      const u = S.ensureUser(d.user_id);
      const chat = S.chats.get(int(d.chat_id));
      if (!u || !chat || !content) return status(socket, 'chat_comment_send_event_status', false, 'invalid comment');
      setUser(u.id);
      const c = S.addChatComment({ user_id: u.id, chat_id: chat.id, type, content,
        reply_id: int(d.reply_comment_id), mentions: Array.isArray(d.mentioned_users) ? d.mentioned_users : [] });
      status(socket, 'chat_comment_send_event_status', true, 'sent');
      emitRoom(`chat:${chat.id}`, 'chat_comment_send_response',
        (ctx) => (S.chatCommentVisible(c, ctx.viewer) ? { comment: S.chatCommentJson(c, ctx) } : null), socket);
    }

    socket.on('chat_comment_send_text_event', (p) => {
      const d = dataOf(p);
      const text = typeof d.content === 'string' && d.content.trim() !== '' ? d.content : null;
      chatSend(d, 0, text);
    });

    socket.on('chat_comment_send_image_event', (p) => {
      const d = dataOf(p);
      chatSend(d, 1, images.storeBase64(d.image, 'chat', d.extension));
    });

    // The payload has no chat id; the chat is the comment's own.
    socket.on('chat_comment_send_reaction_event', (p) => {
      const d = dataOf(p);
      const u = S.ensureUser(d.user_id);
      const c = S.chatComments.get(int(d.comment_id));
      const type = int(d.type);
      if (!u || !c || c.deleted || type === null || type < 0 || type > 4) {
        return status(socket, 'chat_comment_send_reaction_event_status', false, 'invalid reaction');
      }
      setUser(u.id);
      S.toggleReaction(c, u.id, type);
      status(socket, 'chat_comment_send_reaction_event_status', true, 'sent');
      emitRoom(`chat:${c.chat_id}`, 'chat_comment_send_reaction_response',
        (ctx) => (S.chatCommentVisible(c, ctx.viewer) ? { comment: S.chatCommentJson(c, ctx) } : null), socket);
    });

    socket.on('broadcast_comment_event', (p) => {
      const d = dataOf(p);
      const u = S.ensureUser(d.user_id);
      const b = S.broadcasts.get(int(d.broadcast_id));
      const content = typeof d.content === 'string' ? d.content.trim() : '';
      if (!u || !b || !content) return status(socket, 'broadcast_comment_event_status', false, 'invalid comment');
      setUser(u.id);
      const c = S.addBroadcastComment({ broadcast_id: b.id, user_id: u.id, content });
      status(socket, 'broadcast_comment_event_status', true, 'sent');
      emitRoom(`broadcast:${b.id}`, 'broadcast_comments_response',
        (ctx) => (S.isBlocked(ctx.viewer, c.user_id) ? null : { comment: S.broadcastCommentJson(c, ctx) }), socket);
      broadcastChanged(b);
    });

    // Queues the requested YouTube video behind the others (it starts now if the queue is empty).
    socket.on('video_request_event', (p) => {
      const d = dataOf(p);
      const u = S.ensureUser(d.user_id);
      const b = S.broadcasts.get(int(d.broadcast_id));
      const yid = youtubeId(d.youtube_url);
      if (!u || !b || !yid) return status(socket, 'video_request_event_status', false, yid ? 'invalid request' : 'not a YouTube video URL');
      setUser(u.id);
      const v = S.addVideo({ broadcast: b, user_id: u.id, youtube_id: yid });
      status(socket, 'video_request_event_status', true, 'queued');
      emitRoom(`broadcast:${b.id}`, 'video_response', (ctx) => {
        const video = S.broadcastJson(b, ctx).videos.find((x) => x.id === v.id);
        return video ? { video } : null;
      }, socket);
      broadcastChanged(b);
    });
  });

  return hooks;
}

module.exports = { attachSockets };
