"""Stand-in for the app's own server (the webapi2 host's manman/index.php/api/v1-v3, the webapi host's
LightAppSystem), run on 127.0.0.1 for the app under Robolectric and its tests. Point the app at it with the Java
system property movie.server.url=http://127.0.0.1:PORT.

Usage: python3 stubs/server/server.py --port N [--data FILE] [--log FILE]

Answers come from the data file (default data.json beside this file) and from what earlier requests stored: DB is
that file loaded once, and requests change it in memory only. Each routes_*.py module holds one area's answers as
ROUTES = {"v1/user/user_temp_login": handler, ...}, keyed by the path after api/ ("light/..." for LightAppSystem);
a handler takes a Req and returns a dict (sent as JSON) or a str ("<html..." is sent as a page). The ticket channels'
paths (/chN/...) are keyed without their leading "/". Images named in the data ("/img/x.png") are served as solid
placeholders.
"""
import argparse, datetime, email, hashlib, importlib, json, math, os, struct, sys, threading, time, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs

sys.modules.setdefault("server", sys.modules[__name__])  # route modules import this file as "server"
HERE = os.path.dirname(os.path.abspath(__file__))
PREFIXES = (("/manman/index.php/api/", ""), ("/LightAppSystem/", "light/"), ("/ManmanInterface/", "iface/"),
            ("/ch", "ch"), ("/cgi/", "ch5/cgi/"))  # ticket channels (routes_channels)
MODULES = sorted(f[:-3] for f in os.listdir(HERE) if f.startswith("routes_") and f.endswith(".py"))
ROUTES = {}
DB = {}
LOCK = threading.Lock()
TODAY = datetime.date.today()
LOG = None


class Req:
    """One request: route key, merged params (query, form, JSON body), uploaded files, base URL and cookies. A
    handler may set status and add response headers to out (a redirect, Set-Cookie)."""

    def __init__(self, route, params, files, host, cookies=None):
        self.route, self.p, self.files, self.base = route, params, files, "http://" + host
        self.cookies, self.status, self.out = cookies or {}, 200, []

    def get(self, key, default=""):
        v = self.p.get(key)
        return default if v in (None, "", "null") else v

    def int(self, key, default=0):
        try:
            return int(self.get(key, default))
        except ValueError:
            return default

    def img(self, path):
        return self.base + path if path and path.startswith("/") else (path or "")


# ---- common helpers for route modules -------------------------------------------------------------------------

def ok(**kw):
    """An answer that passes BeanFactory.checkSign (no sign error, no error)."""
    return dict({"error": "0", "issignerror": "0"}, **kw)


def day(offset):
    return TODAY + datetime.timedelta(days=int(offset))


def day_tag(offset):
    return ["今天", "明天", "后天"][offset] if 0 <= offset < 3 else "周" + "一二三四五六日"[day(offset).weekday()]


def page(items, req, step=10):
    """Slice items by the request's page (1-based) and step."""
    p, s = max(req.int("page", 1), 1), max(req.int("step", step), 1)
    return items[(p - 1) * s: p * s], p, s


def distance(pos, lng, lat):
    """Metres from pos ("lng,lat", as CinemaListFragment sends it) to a point, or None when pos is unusable."""
    try:
        plng, plat = [float(x) for x in pos.split(",")]
    except (ValueError, AttributeError):
        return None
    if not plng and not plat:
        return None
    r = math.radians
    a = math.sin(r(lat - plat) / 2) ** 2 + math.cos(r(plat)) * math.cos(r(lat)) * math.sin(r(lng - plng) / 2) ** 2
    return int(6371000 * 2 * math.asin(math.sqrt(a)))


def find(table, key, value):
    return next((row for row in DB[table] if row.get(key) == value), None)


def start(s):
    """A screening's start as epoch seconds (local time): the playid the plays carry for each of its channels."""
    h, m = s["time"].split(":")
    return str(int(datetime.datetime.combine(day(s["day"]), datetime.time(int(h), int(m))).timestamp()))


def screening_of(v, rows=None):
    """The screening (of rows, default all) whose id or start (playid) is v, or None."""
    return next((s for s in (DB["screenings"] if rows is None else rows) if v and str(v) in (s["id"], start(s))), None)


def user_json(req, u):
    """A user as UserInfo.parser reads it."""
    return ok(uid=u["uid"], phone=u.get("phone", ""), integral=u.get("integral", "0"), token=u.get("token", ""),
              istmpuser=u.get("istmpuser", "1"), lastlogin=u.get("lastlogin", ""), wqstatus=u.get("wqstatus", ""),
              nickname=u.get("nickname", ""), headimgurl=req.img(u.get("headimg", "")),
              usermessage={"status": "0", "usecity": u.get("usecity", ""), "sex": u.get("sex", ""),
                           "birthday": u.get("birthday", ""), "hobby": u.get("hobby", ""),
                           "nickname": u.get("nickname", ""), "headurl": req.img(u.get("headimg", "")),
                           "userid": u["uid"], "hobbysign": u.get("hobbysign", "")})


def png(name, w=120, h=160):
    """A solid PNG whose colour comes from the name."""
    rgb = hashlib.md5(name.encode()).digest()[:3]
    raw = b"".join(b"\x00" + rgb * w for _ in range(h))
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


# ---- HTTP ------------------------------------------------------------------------------------------------------

def parse_body(ctype, body):
    """Form fields and files of a POST: url-encoded form, multipart form, or a JSON object."""
    params, files = {}, {}
    if ctype.startswith("multipart/"):
        msg = email.message_from_bytes(b"Content-Type: " + ctype.encode() + b"\r\n\r\n" + body)
        for part in msg.get_payload() if msg.is_multipart() else []:
            name = part.get_param("name", header="content-disposition")
            if part.get_filename():
                files[name] = part.get_payload(decode=True)
            elif name:
                params[name] = part.get_payload(decode=True).decode("utf-8", "replace")
    elif body.lstrip().startswith(b"{"):
        params = {k: v if isinstance(v, str) else json.dumps(v) for k, v in json.loads(body).items()}
    else:
        params = {k: v[0] for k, v in parse_qs(body.decode("utf-8", "replace"), keep_blank_values=True).items()}
    return params, files


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.answer(b"")

    def do_POST(self):
        self.answer(self.rfile.read(int(self.headers.get("Content-Length") or 0)))

    def answer(self, body):
        url = urlsplit(self.path)
        if url.path.startswith("/img/"):
            return self.send(200, png(url.path), "image/png")
        route = next((key + url.path[len(pre):] for pre, key in PREFIXES if url.path.startswith(pre)), None)
        params = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        files = {}
        try:
            if body:
                form, files = parse_body(self.headers.get("Content-Type", ""), body)
                params.update(form)
            if route not in ROUTES and route and route.rsplit("/", 1)[0] + "/*" in ROUTES:  # "a/*": last segment as id
                route, params["id"] = route.rsplit("/", 1)[0] + "/*", route.rsplit("/", 1)[1]
            if route not in ROUTES:
                return self.send(404, json.dumps({"error": "1", "msg": "unknown path"}).encode())
            cookies = dict(c.strip().partition("=")[::2] for c in self.headers.get("Cookie", "").split(";") if "=" in c)
            req = Req(route, params, files, self.headers.get("Host", "127.0.0.1"), cookies)
            with LOCK:
                result = ROUTES[route](req)
        except Exception as e:
            return self.send(500, json.dumps({"error": "1", "msg": repr(e)}).encode())
        text = result if isinstance(result, str) else json.dumps(result, ensure_ascii=False)
        html = text.startswith("<html")
        self.send(req.status, text.encode("utf-8"), "text/html; charset=utf-8" if html else None, req.out)

    def send(self, status, data, ctype=None, headers=()):
        self.send_response(status)
        self.send_header("Content-Type", ctype or "application/json; charset=utf-8")
        for name, value in headers:
            self.send_header(name, value)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_request(self, code="-", size="-"):
        if LOG:
            with LOCK:
                LOG.write("%s %s %s\n" % (time.strftime("%H:%M:%S"), self.requestline, code))
                LOG.flush()

    def log_message(self, fmt, *args):
        pass


def load(data_file):
    DB.clear()
    DB.update(json.load(open(data_file, encoding="utf-8")))
    for name in MODULES:
        ROUTES.update(importlib.import_module(name).ROUTES)


def main():
    global LOG
    ap = argparse.ArgumentParser(description="Stand-in for the app's own server.")
    ap.add_argument("--port", type=int, required=True)
    ap.add_argument("--data", default=os.path.join(HERE, "data.json"))
    ap.add_argument("--log")
    args = ap.parse_args()
    sys.path.insert(0, HERE)
    load(args.data)
    LOG = open(args.log, "a", encoding="utf-8") if args.log else None
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("serving on http://127.0.0.1:%d" % args.port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
