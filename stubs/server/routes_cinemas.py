"""Stand-in for the server's cinema answers: cinemas showing one film (127) and the cinema tab's list (193) paged
from 0 as the app pages them, a cinema's films (8), its screenings of one film on one day with a price per
channel (9), channel 3's prices for a user signed in to it (142), and the user's collected cinemas: add (125), list
(126), delete (128).

A day id is the date (YYYY-MM-DD); 127 lists its days as [day id, tag, "M月D日"]. A screening sells through each
channel type its "prices" name, under data.json's "channel_types" (name; "app": partner-app-only text), with the
screening's start in epoch seconds as its playid (server.start). Collections
are kept in memory per uid (routes_start.collections). The cinema lists reuse routes_start.cinemas, which counts
pages from 1.
"""
import datetime
import routes_start
from routes_start import screenings, min_price, cinema_json, collections
from server import DB, ok, day, day_tag, find, start


def cinemas_from_zero(req):
    asked = req.int("page", 0)
    req.p = dict(req.p, page=str(asked + 1))
    out = routes_start.cinemas(req)
    out["page"] = str(asked)
    return out


def cinemas_of_film(req):
    out = cinemas_from_zero(req)
    out["days"] = [[d[1], d[0], d[2]] for d in out["days"]]
    return out


def cinema_films(req):
    """A cinema's films with screenings from today, as CinemaDetailsTotal.parser reads them."""
    c = find("cinemas", "id", req.get("cinemanid"))
    if c is None:
        return {"error": "1", "movies": []}
    rows = screenings(cinemaid=c["id"])
    films = []
    for fid in sorted({s["movieid"] for s in rows}):
        f = find("films", "id", fid)
        mine = [s for s in rows if s["movieid"] == fid]
        films.append({"movieid": fid, "moviename": f["name"], "grade": f.get("grade", ""), "minprice": min_price(mine),
                      "pic": req.img("/img/film_%s.png" % fid), "booking": "1", "preference": "0",
                      "mtimegrade": f.get("mtimegrade", ""), "doubangrade": f.get("doubangrade", "")})
    return ok(cinemanname=c["name"], cinemanaddress=c["address"], phone=c.get("phone", ""), wanda=0,
              iscollect=1 if c["id"] in collections(req.get("uid")) else 0, movies=films, groupon=[], secondhand=[],
              pos="%s,%s" % (c["lng"], c["lat"]), cinematrait=[{"name": l, "value": ""} for l in c["labels"]])


def play_json(s, f, c):
    types = DB["channel_types"]
    begin = datetime.datetime.strptime(s["time"], "%H:%M")
    end = (begin + datetime.timedelta(minutes=int(f.get("mtime") or 0))).strftime("%H:%M")
    chans = sorted(s["prices"].items(), key=lambda kv: float(kv[1]))
    prices = [float(p) for _, p in chans]
    return {"datatype": "", "playtime": s["time"], "endtime": end, "price": "%g" % min(prices),
            "maxprice": "%g" % max(prices), "hallname": s["hall"], "halltype": s["lang"], "movieid": s["movieid"],
            "cinemanid": c["id"], "typeseat": "1", "preference": "1", "preferencechannel": "1", "label": "",
            "group": "1", "text": "", "especially": [],
            "diffchannels": [{"typename": types[t]["name"], "typeid": t, "price": p, "maxprice": "%g" % max(prices),
                              "icon": "", "time": s["time"], "playid": start(s), "extstrapp": types[t]["app"],
                              "typeseat": "1", "group": "1", "preferencechannel": "1"} for t, p in chans]}


def groupon_json(c):
    """A cinema's group-buy voucher as the plays answer carries it (grouponTicket, read as DiffChannels)."""
    g = c["groupon"]
    return {"typename": c["channeltitle"], "price": g["price"], "codename": g["codename"], "buywarning": g["desc"],
            "inventory": g["inventory"], "especiallyLabel": g["codename"], "icon": ""}


def cinema_plays(req):
    """One film's screenings at a cinema on the asked day (default: its first day), as CinemaDetailsInfo reads."""
    c, f = find("cinemas", "id", req.get("cinemanid")), find("films", "id", req.get("movieid"))
    if c is None or f is None:
        return {"error": "1", "plays": [], "days": []}
    rows = screenings(cinemaid=c["id"], movieid=f["id"])
    offsets = sorted({s["day"] for s in rows})
    days = [[str(day(o)), "%02d-%02d %s" % (day(o).month, day(o).day, day_tag(o))] for o in offsets]
    date = req.get("day") if req.get("day") in [d[0] for d in days] else (days[0][0] if days else "")
    plays = [play_json(s, f, c) for s in sorted(rows, key=lambda s: s["time"]) if str(day(s["day"])) == date]
    return ok(moviename=f["name"], grade=f.get("grade", ""), gewaragrade=f.get("gewaragrade", ""),
              doubangrade=f.get("doubangrade", ""), mtimegrade=f.get("mtimegrade", ""),
              maoyanusergrade=f.get("maoyanusergrade", ""), like=str(f.get("like", 0)),
              pic=req.img("/img/film_%s.png" % f["id"]), mtime=f.get("mtime", ""), starring=f.get("starring", ""),
              movietype=f.get("scenes", ""), movietype2=f.get("type", ""),
              commentcount=str(f.get("commentcount", 0)), days=days, plays=plays,
              grouponTicket=[groupon_json(c)] if "groupon" in c else [], **DB["app_actions"])


def channel3_prices(req):
    """142: channel 3's price of each screening of the cinema and film on the day asked (datatime, YYYY-MM-DD), as
    BaiDuChannelInfo reads them; an empty list where the request names none."""
    if not (req.get("cinemanid") and req.get("movieid") and req.get("datatime")):
        return []
    rows = screenings(cinemaid=req.get("cinemanid"), movieid=req.get("movieid"), date=req.get("datatime"))
    return [{"playid": start(s), "price": s["prices"]["3"], "activityIcon": ""} for s in rows if "3" in s["prices"]]


def collect_add(req):
    mine, cid = collections(req.get("uid")), req.get("cinemaid")
    if not find("cinemas", "id", cid):
        return {"error": "1", "insert": "", "msg": "no such cinema"}
    if cid not in mine:
        mine.append(cid)
    return {"error": "0", "insert": "1", "msg": ""}


def collect_list(req):
    rows = [find("cinemas", "id", cid) for cid in collections(req.get("uid"))]
    found = [cinema_json(req, c, screenings(cinemaid=c["id"])) for c in rows if c]
    p, s = req.int("page", 0), max(req.int("step", 10), 1)
    items = found[p * s:(p + 1) * s]
    return ok(number=str(len(items)), numbersum=str(len(found)), page=str(p), step=str(s),
              pagenumber=str((len(found) + s - 1) // s), cinemas=items)


def collect_del(req):
    mine, cid = collections(req.get("uid")), req.get("cinemaid")
    if cid in mine:
        mine.remove(cid)
        return {"delete": 1}
    return {"delete": 0}



ROUTES = {
    "v2/recommend/cinemas": cinemas_of_film,
    "v2/movies/cinemas": cinemas_from_zero,
    "v1/movie/cineman_movies": cinema_films,
    "v2/movies/plays": cinema_plays,
    "v2/Playinfo/coupon": channel3_prices,
    "v2/collect/add": collect_add,
    "v2/movies/collect": collect_list,
    "v2/collect/del": collect_del,
}
