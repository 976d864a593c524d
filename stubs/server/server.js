#!/usr/bin/env node
// Stand-in replacement for the Palao app's backend server (the real one cannot be had).
// REST under http://127.0.0.1:<port>/v2/ (the app's END_POINT), Socket.IO at
// http://127.0.0.1:<port>/ (WEB_SOCKET_END_POINT, default path /socket.io, EIO3 and EIO4
// clients), images under /images/. Everything is kept in memory, starting from seed.json.
// Usage: node server.js [port]   (or PORT=<port>; 0 picks a free port; default 3000).
// Prints "listening <port>" once ready, then one line per request.
'use strict';

const fs = require('fs');
const http = require('http');
const path = require('path');
const { Server } = require('socket.io');

const images = require('./images');
const { Store } = require('./store');
const { makeRoutes, HttpError } = require('./routes');
const { attachSockets } = require('./sockets');

const MAX_BODY = 64 * 1024 * 1024;

const portArg = process.argv[2] !== undefined ? process.argv[2] : process.env.PORT;
const port = portArg !== undefined && portArg !== '' ? Number(portArg) : 3000;
const host = process.env.HOST || '127.0.0.1';
const seedFile = process.env.SEED || path.join(__dirname, 'seed.json');
const quiet = process.env.QUIET === '1';

const log = (line) => { if (!quiet) process.stdout.write(`${line}\n`); };

const store = new Store();
store.log = log;
store.loadSeed(JSON.parse(fs.readFileSync(seedFile, 'utf8')));

const server = http.createServer();
const io = new Server(server, {
  allowEIO3: true,
  maxHttpBufferSize: MAX_BODY,
  pingInterval: 25000,
  pingTimeout: 20000,
  cors: { origin: true },
});
const hooks = attachSockets(io, store, log);
const routes = makeRoutes(store, hooks);

function send(res, code, body, type) {
  const buf = Buffer.isBuffer(body) ? body : Buffer.from(typeof body === 'string' ? body : JSON.stringify(body));
  res.writeHead(code, { 'Content-Type': type || 'application/json; charset=utf-8', 'Content-Length': buf.length });
  res.end(buf);
}

function readBody(req) {
  return new Promise((resolve, reject) => {
    const chunks = [];
    let size = 0;
    req.on('data', (c) => {
      size += c.length;
      if (size > MAX_BODY) { reject(new HttpError(413, { status: false, error: 'body too large' })); req.destroy(); return; }
      chunks.push(c);
    });
    req.on('end', () => resolve(Buffer.concat(chunks)));
    req.on('error', reject);
  });
}

const escapeHtml = (s) => String(s).replace(/[&<>"]/g, (c) => ({ '&': '&amp;', '<': '&lt;', '>': '&gt;', '"': '&quot;' }[c]));
const page = (title, body) => `<!doctype html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">`
  + `<title>${escapeHtml(title)}</title></head><body><h1>${escapeHtml(title)}</h1>${body}</body></html>`;

// Pages the app opens in its web view: TERMS_URL, PRIVACY_URL and the admin notices' url.
function webPage(p) {
  if (p === '/v2/terms') return page('利用規約', '<p>このサーバーはローカル用の代替サーバーです。</p>');
  if (p === '/v2/privacy') return page('プライバシーポリシー', '<p>データはメモリ上にのみ保持され、停止すると消えます。</p>');
  const m = /^\/notices\/(\d+)\/?$/.exec(p);
  if (m) {
    const a = store.adminNotifications.get(Number(m[1]));
    if (a) return page(a.title, `<p>${escapeHtml(a.body)}</p>`);
  }
  return null;
}

server.on('request', async (req, res) => {
  if (req.url.startsWith('/socket.io')) return; // handled by Socket.IO
  const url = new URL(req.url, 'http://localhost');
  const p = url.pathname;
  let code = 200;
  let note = '';
  try {
    if (p.startsWith('/images/') && (req.method === 'GET' || req.method === 'HEAD')) {
      const f = images.get(decodeURIComponent(p.slice('/images/'.length)));
      if (!f) throw new HttpError(404, { status: false, error: 'no such image' });
      res.writeHead(200, { 'Content-Type': f.mime, 'Content-Length': f.buf.length });
      res.end(req.method === 'HEAD' ? undefined : f.buf);
      return;
    }
    const html = req.method === 'GET' ? webPage(p) : null;
    if (html) { send(res, 200, html, 'text/html; charset=utf-8'); return; }
    if (!p.startsWith('/v2/')) throw new HttpError(404, { status: false, error: 'not found' });
    const key = `${req.method} ${p.slice('/v2/'.length).replace(/\/+$/, '')}`;
    const handler = routes.get(key);
    if (!handler) throw new HttpError(404, { status: false, error: `no route ${key}` });
    const raw = await readBody(req);
    let body = {};
    if (raw.length) {
      try { body = JSON.parse(raw.toString('utf8')); } catch (e) { throw new HttpError(400, { status: false, error: 'bad JSON' }); }
      if (!body || typeof body !== 'object') body = {};
    }
    const viewerId = url.searchParams.has('user_id') ? url.searchParams.get('user_id') : body.user_id;
    // user/info looks a user up (it does not create one); elsewhere user_id is the viewer.
    const viewer = key !== 'GET user/info' && store.ensureUser(viewerId) ? viewerId : null;
    const ctx = { base: `http://${req.headers.host || `127.0.0.1:${server.address().port}`}`, viewer };
    if (body.user_id !== undefined) note = ` user_id=${body.user_id}`;
    const out = handler({ q: url.searchParams, body, headers: req.headers, ctx });
    if (out && out.status === false) note += ' status=false';
    send(res, 200, out);
  } catch (e) {
    if (e instanceof HttpError) {
      code = e.code;
      send(res, e.code, e.body);
    } else {
      code = 500;
      process.stderr.write(`${e && e.stack}\n`);
      send(res, 500, { status: false, error: 'server error' });
    }
  } finally {
    log(`${req.method} ${p}${url.search.length > 200 ? '?…' : url.search} ${code}${note}`);
  }
});

server.listen(port, host, () => {
  process.stdout.write(`listening ${server.address().port}\n`);
});

const stop = () => { io.close(); server.close(() => process.exit(0)); setTimeout(() => process.exit(0), 1000).unref(); };
process.on('SIGTERM', stop);
process.on('SIGINT', stop);
