"""Stand-in for the server's films tab answers: films now showing or, with soon=1, coming soon (code 6, in pages of
PAGE counted from 0 as FilmFragment and ComingFragment ask for them), a film's danmaku after a key (169), all its
danmaku texts (135) and sending one (134). Danmaku sent by the app are kept in memory.
"""
from server import DB, find
from routes_start import screenings, film_json
from routes_detail import comments, comment_json, trailers

PAGE = 3


def films(req):
    """Now showing, or with soon=1 coming soon, in the city; page 0 is the first page; each film carries its most praised comment, its
    stills picture (scenes), which the lists show as the poster, and its trailers."""
    city, soon = req.get("cityid", "2"), req.get("soon") == "1"
    rows = [f for f in DB["films"] if (f["release"] > 0) == soon and (soon or screenings(city, f["id"]))]
    rows.sort(key=lambda f: f["release"] if soon else (f.get("recommend") != "1", f["release"]))
    p = max(req.int("page", 0), 0)
    out = []
    for f in rows[p * PAGE:(p + 1) * PAGE]:
        j = film_json(req, f, city)
        hot = sorted(comments(f["id"]), key=lambda c: -len(c["praises"]))[:1]
        j.update(scenes=req.img("/img/scenes_%s.png" % f["id"]),
                 movie_comment=comment_json(req, hot[0], f["id"]) if hot else {}, taobaovideo=trailers(req, f))
        out.append(j)
    return {"error": "0", "movies": out, "page": str(p)}


def barrages(movieid):
    return sorted((b for b in DB.setdefault("barrages", []) if b["movieid"] == movieid), key=lambda b: int(b["id"]))


def barrage_after(req):
    """Code 169: the film's danmaku whose key comes after endkey (all with none), as [{key: text}]."""
    after = req.int("endkey", 0)
    rows = [b for b in barrages(req.get("movieid")) if int(b["id"]) > after]
    return {"result": "true", "msg": [{b["id"]: b["msg"]} for b in rows]}


def barrage_all(req):
    """Code 135: the texts of all the film's danmaku."""
    rows = barrages(req.get("movieid"))
    return {"error": "0", "page": "1", "step": str(len(rows)), "barrags": [b["msg"] for b in rows]}


def barrage_add(req):
    """Code 134: keeps the user's danmaku for the film."""
    if not req.get("msg") or find("films", "id", req.get("movieid")) is None:
        return {"error": "1", "inserted": "0"}
    key = str(max([int(b["id"]) for b in DB.setdefault("barrages", [])] + [0]) + 1)
    DB["barrages"].append({"id": key, "movieid": req.get("movieid"), "uid": req.get("uid"), "msg": req.get("msg")})
    return {"error": "0", "inserted": "1"}


ROUTES = {
    "v2/recommend/moviestwo": films,
    "v2/barrage/movie_barrage": barrage_after,
    "v2/barrage/movie": barrage_all,
    "v2/barrage/add": barrage_add,
}
