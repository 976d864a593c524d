// Stand-in replacement for the Palao app's backend server: image storage.
// Keeps uploaded images (base64 from the app) and generated placeholder PNGs in memory, and
// serves them back under /images/<name>_<width>_<height>.<ext>; the app's CustomBinder reads the
// size from that file name, so a name holds no other '_'.
'use strict';

const zlib = require('zlib');

const files = new Map(); // name -> { buf, mime }
let nextImage = 1;

const CRC_TABLE = (() => {
  const t = new Uint32Array(256);
  for (let n = 0; n < 256; n++) {
    let c = n;
    for (let k = 0; k < 8; k++) c = c & 1 ? 0xedb88320 ^ (c >>> 1) : c >>> 1;
    t[n] = c >>> 0;
  }
  return t;
})();

function crc32(buf) {
  let c = 0xffffffff;
  for (let i = 0; i < buf.length; i++) c = CRC_TABLE[(c ^ buf[i]) & 0xff] ^ (c >>> 8);
  return (c ^ 0xffffffff) >>> 0;
}

function chunk(type, data) {
  const len = Buffer.alloc(4);
  len.writeUInt32BE(data.length);
  const td = Buffer.concat([Buffer.from(type, 'ascii'), data]);
  const crc = Buffer.alloc(4);
  crc.writeUInt32BE(crc32(td));
  return Buffer.concat([len, td, crc]);
}

function parseColor(color) {
  const m = /^#?([0-9a-f]{6})$/i.exec(color || '');
  const v = m ? parseInt(m[1], 16) : 0x8899aa;
  return [(v >> 16) & 255, (v >> 8) & 255, v & 255];
}

// A width x height RGB PNG: a vertical gradient from the colour to a lighter tone.
function makePng(width, height, color) {
  const [r, g, b] = parseColor(color);
  const row = 1 + width * 3;
  const raw = Buffer.alloc(row * height);
  for (let y = 0; y < height; y++) {
    const f = height > 1 ? y / (height - 1) : 0;
    const rr = Math.round(r + (255 - r) * f * 0.5);
    const gg = Math.round(g + (255 - g) * f * 0.5);
    const bb = Math.round(b + (255 - b) * f * 0.5);
    const off = y * row;
    raw[off] = 0;
    for (let x = 0; x < width; x++) {
      raw[off + 1 + x * 3] = rr;
      raw[off + 2 + x * 3] = gg;
      raw[off + 3 + x * 3] = bb;
    }
  }
  const ihdr = Buffer.alloc(13);
  ihdr.writeUInt32BE(width, 0);
  ihdr.writeUInt32BE(height, 4);
  ihdr[8] = 8; // bit depth
  ihdr[9] = 2; // truecolour
  return Buffer.concat([
    Buffer.from([0x89, 0x50, 0x4e, 0x47, 0x0d, 0x0a, 0x1a, 0x0a]),
    chunk('IHDR', ihdr),
    chunk('IDAT', zlib.deflateSync(raw)),
    chunk('IEND', Buffer.alloc(0)),
  ]);
}

// Reads the format and pixel size from the file header: PNG, JPEG, GIF or WebP.
function sniff(buf) {
  if (buf.length >= 24 && buf.readUInt32BE(0) === 0x89504e47 && buf.toString('ascii', 12, 16) === 'IHDR') {
    return { ext: 'png', mime: 'image/png', width: buf.readUInt32BE(16), height: buf.readUInt32BE(20) };
  }
  if (buf.length >= 10 && buf.toString('ascii', 0, 4) === 'GIF8') {
    return { ext: 'gif', mime: 'image/gif', width: buf.readUInt16LE(6), height: buf.readUInt16LE(8) };
  }
  if (buf.length >= 4 && buf[0] === 0xff && buf[1] === 0xd8) {
    let i = 2;
    while (i + 9 < buf.length) {
      if (buf[i] !== 0xff) { i++; continue; }
      const marker = buf[i + 1];
      if (marker === 0xff) { i++; continue; }
      if (marker === 0xd8 || marker === 0x01 || (marker >= 0xd0 && marker <= 0xd7)) { i += 2; continue; }
      const len = buf.readUInt16BE(i + 2);
      const isSof = marker >= 0xc0 && marker <= 0xcf && marker !== 0xc4 && marker !== 0xc8 && marker !== 0xcc;
      if (isSof) {
        return { ext: 'jpeg', mime: 'image/jpeg', width: buf.readUInt16BE(i + 7), height: buf.readUInt16BE(i + 5) };
      }
      if (marker === 0xda) break;
      i += 2 + len;
    }
    return { ext: 'jpeg', mime: 'image/jpeg', width: 0, height: 0 };
  }
  if (buf.length >= 30 && buf.toString('ascii', 0, 4) === 'RIFF' && buf.toString('ascii', 8, 12) === 'WEBP') {
    const kind = buf.toString('ascii', 12, 16);
    let width = 0;
    let height = 0;
    if (kind === 'VP8 ') {
      width = buf.readUInt16LE(26) & 0x3fff;
      height = buf.readUInt16LE(28) & 0x3fff;
    } else if (kind === 'VP8L') {
      const bits = buf.readUInt32LE(21);
      width = (bits & 0x3fff) + 1;
      height = ((bits >> 14) & 0x3fff) + 1;
    } else if (kind === 'VP8X') {
      width = 1 + buf.readUIntLE(24, 3);
      height = 1 + buf.readUIntLE(27, 3);
    }
    return { ext: 'webp', mime: 'image/webp', width, height };
  }
  return null;
}

const MIME_BY_EXT = { png: 'image/png', jpeg: 'image/jpeg', jpg: 'image/jpeg', gif: 'image/gif', webp: 'image/webp' };

// Stores the bytes and returns the path "/images/<prefix><n>_<w>_<h>.<ext>" (no size part when
// the size cannot be read; the app then falls back to its default size).
function store(buf, prefix, fallbackExt) {
  const info = sniff(buf);
  const n = nextImage++;
  let ext = info ? info.ext : String(fallbackExt || 'png').toLowerCase().replace(/[^a-z0-9]/g, '') || 'png';
  if (ext === 'jpg') ext = 'jpeg';
  const mime = info ? info.mime : MIME_BY_EXT[ext] || 'application/octet-stream';
  const sized = info && info.width > 0 && info.height > 0;
  const name = `${prefix || 'img'}${n}${sized ? `_${info.width}_${info.height}` : ''}.${ext}`;
  files.set(name, { buf, mime });
  return `/images/${name}`;
}

// Decodes a base64 string from the app (plain or as a data: URL). Returns null if empty.
function storeBase64(b64, prefix, fallbackExt) {
  if (typeof b64 !== 'string' || b64.length === 0) return null;
  const body = b64.replace(/^data:[^,]*,/, '');
  const buf = Buffer.from(body, 'base64');
  if (buf.length === 0) return null;
  return store(buf, prefix, fallbackExt);
}

function storeGenerated(width, height, color, prefix) {
  return store(makePng(width, height, color), prefix || 'gen', 'png');
}

function get(name) {
  return files.get(name) || null;
}

module.exports = { makePng, sniff, store, storeBase64, storeGenerated, get };
