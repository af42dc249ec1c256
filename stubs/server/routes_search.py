"""Stand-in for the server's search (code 27 search/index: films, cinemas of the city and shows whose name holds the
word) and the new package the update check (routes_start, code 1) names: its file is served under
LightAppSystem/download/<filename>, its content made from the data record.
"""
from server import DB, ok
from routes_start import film_json, cinema_json, show_json, screenings


def search(req):
    word, city = req.get("search").strip().lower(), req.get("cityid")
    hit = lambda *texts: bool(word) and any(word in (t or "").lower() for t in texts)
    films = [film_json(req, f, city) for f in DB["films"] if hit(f["name"])]
    cinemas = [cinema_json(req, c, screenings(city, None, c["id"])) for c in DB["cinemas"]
               if (not city or c["cityid"] == city) and hit(c["name"], c["address"])]
    shows = [show_json(req, s) for s in DB["shows"] if (not city or s["cityid"] == city) and hit(s["name"], s["place"])]
    return ok(movies=films, cinemas=cinemas, show=shows)


def package_text(u):
    """The package file's content; data.json's md5 and filesize for it are those of this text in UTF-8."""
    return "stand-in package %s %s\n" % (u["filename"], u["version"])


def download(req):
    u = next((u for u in DB["updates"] if u["url"].rsplit("/", 1)[-1] == req.p["id"]), None)
    if u is None:
        req.status = 404
        return {"error": "1", "msg": "no such file"}
    return package_text(u)


ROUTES = {
    "v2/search/index": search,
    "light/download/*": download,
}
