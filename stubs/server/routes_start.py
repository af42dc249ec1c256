"""Stand-in for the server's start-path answers: temp login (code 2), service phone (23), splash (150), ad policy
(148), update check (1), and what the main tabs load: home (24), cinema lists (25, 193), regions (4), films (6),
barrage/operation slots (192), performance categories and list (177, 178), the user's next show (191), cities (3),
the pop-ups after start: an activity's and the user's upcoming orders' (115).
The film, cinema and show helpers here are shared with later areas.
"""
import datetime, hashlib
from server import DB, ok, day, day_tag, page, distance, find, user_json
from routes_orders import PAID, detail_json, when


# ---- shared helpers --------------------------------------------------------------------------------------------

def screenings(cityid=None, movieid=None, cinemaid=None, date=None):
    """Screenings from today on, filtered by city, film, cinema and date (YYYY-MM-DD)."""
    rows = []
    for s in DB["screenings"]:
        c = find("cinemas", "id", s["cinemaid"])
        if s["day"] < 0 or (cityid and c["cityid"] != cityid) or (movieid and s["movieid"] != movieid):
            continue
        if (cinemaid and s["cinemaid"] != cinemaid) or (date and str(day(s["day"])) != date):
            continue
        rows.append(s)
    return rows


def min_price(rows):
    prices = [float(p) for s in rows for p in s["prices"].values()]
    return ("%.2f" % min(prices)) if prices else ""  # "35.00": the cheapest-cinema row keeps one decimal of it


def likes(movieid):
    return DB.setdefault("likes", {}).setdefault(movieid, [])


def film_json(req, f, cityid):
    """A film as Film.parser and MainMovie.parser read it."""
    rows = screenings(cityid, f["id"])
    coming = f["release"] > 0
    out = {k: f.get(k, "") for k in ("id", "name", "grade", "gewaragrade", "doubangrade", "mtimegrade",
                                     "maoyanusergrade", "starring", "type", "scenes", "mtime", "comment", "msg",
                                     "recommend")}
    out.update(pic=req.img("/img/film_%s.png" % f["id"]), booking="1" if rows else "0",
               ispreview="1" if coming and rows else "0", bookingdate=str(day(f["release"])),
               bookingtime=str(day(f["release"])) if coming else "",
               like=str(f.get("like", 0) + len(likes(f["id"]))), ismylike="1" if req.get("uid") in likes(f["id"]) else "0",
               playcount=str(f.get("playcount", 0)), commentcount=str(f.get("commentcount", 0)))
    by_cinema = {}
    for s in rows:
        by_cinema.setdefault(s["cinemaid"], []).append(s)
    if by_cinema:
        cid = min(by_cinema, key=lambda k: float(min_price(by_cinema[k])))
        c = find("cinemas", "id", cid)
        out["cine"] = [{"minprice": min_price(by_cinema[cid]), "cinemanid": cid, "branchname": c["name"],
                        "name": c["name"], "movieid": f["id"], "hasgroupon": c["hasgroupon"], "address": c["address"]}]
    return out


def cinema_json(req, c, rows):
    """A cinema as CinemaV2.parser reads it; price is the lowest of the given screenings."""
    d = distance(req.get("pos"), c["lng"], c["lat"])
    return {"id": c["id"], "name": c["name"], "address": c["address"], "length": "" if d is None else str(d),
            "price": min_price(rows), "hasgroupon": c["hasgroupon"], "channeltitle": c["channeltitle"],
            "labels": c["labels"], "activitys": [], "channelicon": [], "png": []}


def days_json(rows):
    offsets = sorted({s["day"] for s in rows})[:3]
    return [[day_tag(o), str(day(o)), "%d月%d日" % (day(o).month, day(o).day)] for o in offsets]


def collections(uid):
    return DB.setdefault("collections", {}).setdefault(uid, [])


def show_json(req, s):
    """A performance as PerformDetailData.parse reads it. status: 1 on sale, 2 sold out, 4 pre-sale."""
    dates = sorted(str(day(p["day"])).replace("-", ".") for p in s["plays"])
    tiers = [t for p in s["plays"] for t in p["tiers"]]
    status = "4" if s["onsale"] > 0 else ("1" if any(t["stock"] > 0 for t in tiers) else "2")
    return {"showID": s["id"], "showName": s["name"], "discountName": s["discount"], "placeName": s["place"],
            "playList": dates[0] if len(dates) == 1 else dates[0] + "-" + dates[-1],
            "price": "%g" % min(float(t["price"]) for t in tiers), "showImg": req.img(s["image"]), "status": status,
            "categoryid": s["categoryid"], "cityid": s["cityid"]}


def first_play(s):
    return min((p["day"], p["time"]) for p in s["plays"])


def active(row):
    return row["start"] <= 0 <= row["end"]


# ---- answers ---------------------------------------------------------------------------------------------------

def temp_login(req):
    """A temp user per device id (the common param deviceid); the same device gets the same user again."""
    dev = req.get("deviceid")
    u = next((u for u in DB["users"] if u.get("istmpuser") == "1" and dev and u.get("deviceid") == dev), None)
    if u is None:
        uid = str(max(int(x["uid"]) for x in DB["users"]) + 1) if DB["users"] else "10001"
        u = {"uid": uid, "deviceid": dev, "istmpuser": "1", "integral": "0",
             "token": hashlib.md5((dev + uid).encode()).hexdigest()[:16]}
        DB["users"].append(u)
    u["lastlogin"] = datetime.datetime.now().strftime("%Y-%m-%d %H:%M:%S")
    return user_json(req, u)


def service_phone(req):
    return {"phone": DB["service_phone"]}


def splash(req):
    rows = [s for s in DB["splash"] if active(s)]
    if not rows:
        return {"data": {"status": "0", "msg": "no splash"}}
    return {"data": {"status": "1", "msg": "", "result": [
        {"showtime": s["showtime"], "msgurl": req.img(s["image"]), "skipurl": s["skipurl"],
         "starttime": str(day(s["start"])) + " 00:00:00", "endtime": str(day(s["end"])) + " 23:59:59"} for s in rows]}}


def ad_config(req):
    return DB["ad_policy"]


def update_check(req):
    """Packages newer than the client's ver, and files whose md5 differs from the one the client listed after ##."""
    vt = lambda v: tuple(int(x) for x in v.split(".") if x.isdigit())
    sent = dict(line.split(":", 1) for line in req.get("params").split("##", 1)[-1].split("\r\n") if ":" in line)
    items = [u for u in DB["updates"] if (u["type"] == "package" and vt(u["version"]) > vt(req.get("ver", "0")))
             or (u["type"] == "file" and sent.get(u["filename"]) != u["md5"])]
    return {"updateV2": [dict({k: u.get(k, "") for k in ("type", "filename", "md5", "filesize", "info")}, url=req.img(u["url"]))
                         for u in items]}


def recommend(req):
    city = req.get("cityid", "2")
    films = sorted((f for f in DB["films"] if f["release"] <= 0 and screenings(city, f["id"])),
                   key=lambda f: (f.get("recommend") != "1", f["release"]))
    acts = []
    for a in DB["activities"]:
        if active(a) and city in a["cityids"]:
            acts.append({"id": a["id"], "name": a["name"], "starttime": str(day(a["start"])),
                         "endtime": str(day(a["end"])), "image": req.img(a["image"]), "period": a["period"],
                         "acttype": a["acttype"], "theme": a["theme"], "moviename": a["moviename"],
                         "has_add": "1" if req.get("uid") in DB.setdefault("joins", {}).get(a["id"], []) else "0",
                         "videourlstatus": "1", "action": a["action"]})
    return ok(moviess=[film_json(req, f, city) for f in films], activities=acts)


def cinemas(req):
    """Cinemas of a city (optionally showing movieid on day, in regionname), sorted by order (pos or price)."""
    city, movieid, date = req.get("cityid", "2"), req.get("movieid"), req.get("day")
    found = []
    for c in DB["cinemas"]:
        if c["cityid"] != city or req.get("regionname", c["region"]) != c["region"]:
            continue
        rows = screenings(city, movieid, c["id"], date)
        if rows or not movieid:
            found.append(cinema_json(req, c, rows))
    key = (lambda c: float(c["price"] or 1e9)) if req.get("order") == "price" else \
        (lambda c: int(c["length"]) if c["length"] else 1e9)
    found.sort(key=key)
    items, p, s = page(found, req)
    # the collected cinemas come with the first page only: the lists append every page's
    mine = [x for x in found if x["id"] in collections(req.get("uid"))] if p == 1 else []
    cheapest = sorted((x for x in found if x["price"]), key=lambda x: float(x["price"]))[:1]
    out = ok(number=str(len(items)), numbersum=str(len(found)), page=str(p), step=str(s),
             pagenumber=str((len(found) + s - 1) // s), cinemas=items, collection=mine,
             days=days_json(screenings(city, movieid)), minprice=cheapest)
    f = find("films", "id", movieid) if movieid else None
    if f:
        out["movie"] = dict({k: f.get(k, "") for k in ("director", "starring", "grade", "doubangrade", "mtime",
                                                       "type", "scenes", "msg", "maoyanusergrade", "mtimegrade")},
                            moviename=f["name"], pic=req.img("/img/film_%s.png" % f["id"]),
                            uploadtime=str(day(f["release"])), playcount=str(f.get("playcount", 0)),
                            commentcount=str(f.get("commentcount", 0)))
    return out


def regions(req):
    city = req.get("cityid", "2")
    return {"result": [{"cityid": city, "regionname": r} for r in DB["regions"].get(city, [])]}


def first_operation(req):
    out = {"barrage": [], "operation": []}
    for o in DB["operations"]:
        a = find("activities", "id", o["activityid"])
        if a and active(a):
            out[o["kind"]].append({"imgurl": req.img(o["image"]), "linkurl": a["action"]["target"], "type": o["type"],
                                   "acttype": o["acttype"], "activityid": a["id"]})
    return out


def perform_categories(req):
    return {"categories": [{"categorieID": c["id"], "categorieName": c["name"]} for c in DB["perform_categories"]],
            "sortway": DB["perform_sortways"]}


def upcoming_paid(uid):
    """The user's paid film orders whose screening has not started yet, soonest first, each with its screening."""
    now = datetime.datetime.now().strftime("%Y-%m-%d %H:%M")
    rows = [(o, find("screenings", "id", o.get("screeningid"))) for o in DB["orders"]
            if o["uid"] == uid and o["status"] in PAID]
    return sorted(((o, s) for o, s in rows if s and when(s) >= now), key=lambda row: when(row[1]))


def near_play(req):
    """The user's next shows, each with its order's status in words (the me tab shows it as it comes)."""
    return {"data": [{"moviename": find("films", "id", s["movieid"])["name"], "playtime": when(s),
                      "orderid": o["orderid"], "type": "1",
                      "ticketstatus": {"2": "已出票", "5": "正在出票"}[o["status"]]}
                     for o, s in upcoming_paid(req.get("uid"))]}


def notices(req):
    """The running activities that have a pop-up image (the app shows the first) and the user's upcoming paid orders."""
    acts = [{"id": a["id"], "name": a["name"], "starttime": str(day(a["start"])), "endtime": str(day(a["end"])),
             "image": req.img(a["popimage"]), "acttype": a["acttype"], "skip": a["action"]["target"],
             "briefly": a["action"]["intro"]} for a in DB["activities"] if active(a) and a.get("popimage")]
    return {"results": acts, "orderlist": [detail_json(o) for o, s in upcoming_paid(req.get("uid"))]}


def city_list(req):
    return {"letter": DB["cities"]}


ROUTES = {
    "light/update/updateV2.action": update_check,
    "v1/user/user_temp_login": temp_login,
    "v1/system/phone": service_phone,
    "v2/Splashscreen/index": splash,
    "v2/adconfig/index": ad_config,
    "v3/recommend/recommend": recommend,
    "v1/movie/cityregions": regions,
    "v2/barrage/firstoperation": first_operation,
    "v1/performance/getcategories": perform_categories,
    "v2/userticket/nearplayusermovie": near_play,
    "v2/recommactivity/recommactivity": notices,
    "v2/city/citylist": city_list,
}
