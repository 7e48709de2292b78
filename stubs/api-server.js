// LlaveDigital backend stand-in.
//
// The app's real backend can't be had here, so this small server stands in
// for it during development: it answers the same requests with data from
// api-data.json (next to this file). Changes (passwords, lock states) are kept
// in memory only, for the life of the process.
//
// Start:  node stubs/api-server.js
// It listens on the host and port of base_url in
// src/main/res/values/strings.xml (default http://localhost:8085/);
// the PORT environment variable overrides the port.

const http = require('http');
const fs = require('fs');
const path = require('path');
const crypto = require('crypto');

const DEFAULT_BASE_URL = 'http://localhost:8085/';
const NEARBY_KM = 5;

function readBaseUrl() {
  const file = path.join(__dirname, '..', 'src', 'main', 'res', 'values', 'strings.xml');
  try {
    const xml = fs.readFileSync(file, 'utf8');
    const match = xml.match(/<string\s+name="base_url"\s*>\s*([^<]+?)\s*<\/string>/);
    if (match) return match[1];
  } catch (err) {
    // no strings.xml yet: use the default
  }
  return DEFAULT_BASE_URL;
}

const baseUrl = new URL(readBaseUrl());
const host = baseUrl.hostname;
const port = Number(process.env.PORT || baseUrl.port || 80);
let basePath = baseUrl.pathname;
if (!basePath.endsWith('/')) basePath += '/';

const data = JSON.parse(fs.readFileSync(path.join(__dirname, 'api-data.json'), 'utf8'));
const lockStates = {}; // last reported state per MAC

function findEquipo(mac) {
  if (typeof mac !== 'string') return null;
  return data.equipos.find((m) => m.toUpperCase() === mac.toUpperCase()) || null;
}

function distanceKm(lat1, lon1, lat2, lon2) {
  const rad = (deg) => (deg * Math.PI) / 180;
  const dLat = rad(lat2 - lat1);
  const dLon = rad(lon2 - lon1);
  const a = Math.sin(dLat / 2) ** 2 +
    Math.cos(rad(lat1)) * Math.cos(rad(lat2)) * Math.sin(dLon / 2) ** 2;
  return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
}

// Each handler takes the parsed body and returns [status, answer].
const routes = {
  'auth/login'(body) {
    const user = data.users.find((u) => u.mail === body.mail && u.pass === body.pass);
    if (!user) return [401, { success: false, message: 'Credenciales incorrectas' }];
    return [200, {
      success: true,
      message: 'Login exitoso',
      token: crypto.randomBytes(32).toString('hex'),
      requiresPasswordChange: user.temp === 1,
      user: { ...user },
    }];
  },

  'auth/change-password'(body) {
    if (typeof body.newPassword !== 'string' || body.newPassword === '') {
      return [400, { success: false, message: 'Falta la nueva contraseña' }];
    }
    const user = data.users.find((u) => String(u.id) === String(body.userId));
    if (!user) return [404, { success: false, message: 'Usuario no encontrado' }];
    user.pass = body.newPassword;
    user.temp = 0;
    user.updatedAt = new Date().toISOString();
    return [200, { success: true, message: 'Contraseña actualizada' }];
  },

  'geofence/nearby'(body) {
    const lat = Number(body.latitud);
    const lon = Number(body.longitud);
    if (!Number.isFinite(lat) || !Number.isFinite(lon)) {
      return [400, { success: false, message: 'Faltan latitud y longitud' }];
    }
    const geofences = data.geofences.filter(
      (g) => distanceKm(lat, lon, g.latitud, g.longitud) <= NEARBY_KM);
    return [200, { success: true, geofences }];
  },

  'GenerarCodigo'(body) {
    if (!findEquipo(body.mac) || typeof body.opcion !== 'number') {
      return [200, { status: 0, message: 'Equipo no registrado' }];
    }
    const codigo = String(crypto.randomInt(0, 1000000)).padStart(6, '0');
    return [200, { status: 1, codigo, message: 'Código generado' }];
  },

  'equipos/estado'(body) {
    const mac = findEquipo(body.mac);
    if (!mac) return [404, { success: false, message: 'Equipo no registrado' }];
    lockStates[mac] = { cerrado: body.cerrado, datetime: body.datetime };
    console.log(`estado ${mac} cerrado=${body.cerrado} ${body.datetime}`);
    return [200, { success: true }];
  },
};

function send(req, res, status, answer) {
  res.writeHead(status, { 'Content-Type': 'application/json; charset=utf-8' });
  res.end(JSON.stringify(answer));
  console.log(`${req.method} ${req.url} ${status}`);
}

const server = http.createServer((req, res) => {
  const pathname = new URL(req.url, 'http://localhost').pathname;
  const route = pathname.startsWith(basePath) ? pathname.slice(basePath.length) : null;
  const handler = req.method === 'POST' && Object.hasOwn(routes, route) ? routes[route] : null;

  let raw = '';
  req.setEncoding('utf8');
  req.on('data', (chunk) => { raw += chunk; });
  req.on('end', () => {
    if (!handler) return send(req, res, 404, { success: false, message: 'Not found' });
    let body;
    try {
      body = raw.trim() === '' ? {} : JSON.parse(raw);
    } catch (err) {
      return send(req, res, 400, { success: false, message: 'JSON inválido' });
    }
    if (body === null || typeof body !== 'object') {
      return send(req, res, 400, { success: false, message: 'Se esperaba un objeto JSON' });
    }
    const [status, answer] = handler(body);
    send(req, res, status, answer);
  });
});

server.listen(port, host, () => {
  console.log(`LlaveDigital backend stand-in listening on http://${host}:${port}${basePath}`);
});
