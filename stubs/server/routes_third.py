"""The third-party channels' seat choice and order preview (ThirdMovieSelectSeatActivity,
ThirdTicketOrderPreviewActivity): a channel's seat map, switching screening and channel, the seats in each channel's
own form for its lock, the unpaid-order check, the order upload after a channel order is paid, phone login.

Seats come from the same screenings and DB["sold_seats"] as routes_channels.py and routes_orders.py: a seat is
"row_col", and the seat map's seatId is that key. A screening is the request's playid (its start in epoch seconds,
as the plays carry it, or the screening id), or its "YYYY-MM-DD HH:MM[:SS]" (the playid's DateFormatter.formatSeconds).
Uploaded orders go to DB["orders"] with the channel's type id.
"""
import time
from server import DB, day, find, ok, screening_of, start, user_json
from routes_orders import taken
import routes_cinemas, routes_orders


def screening(req, key):
    v = req.get(key)
    rows = [s for s in DB["screenings"] if req.get("cinemaid", req.get("cinemanid")) in ("", s["cinemaid"])
            and req.get("movieid") in ("", s["movieid"])]
    when = lambda s: "%s %s" % (day(s["day"]), s["time"])
    return screening_of(v, rows) or next((s for s in rows if v and v.startswith(when(s))), None)


def seat_map(req):
    """Own channel (typeid 0 or none): routes_orders' map; other channels: the screening's seats for that channel."""
    t = req.get("typeid", "0")
    if t == "0":
        return routes_orders.seat_map(req)
    s = screening(req, "playid")
    if not s or t not in s["prices"]:
        return {"errorMsg": "该场次暂停售票,请选择其他场次"}
    rows, cols = find("cinemas", "id", s["cinemaid"])["halls"][s["hall"]]
    sold = taken(s["id"])
    return {"text": "", "lovetext": "", "result": {"seatmaptype": 0, "seatrule": routes_orders.SEAT_RULE, "data": [
        {"name": routes_orders.seat_name(k), "rowIndex": r, "columnIndex": c, "seatId": k, "typeseat": 1,
         "status": 1 if k in sold else 0, "loveFlag": 0}
        for r in range(1, rows + 1) for c in range(1, cols + 1) for k in ["%d_%d" % (r, c)]]}}


def seat_info(req):
    """The chosen seats in the form the channel's parseOrderUrl reads."""
    s, t = screening(req, "playid"), req.get("typeid")
    keys = [k for k in req.get("seatid").split(",") if k]
    if not s or not keys:
        return {"success": 0, "seats": []}
    rc = [k.split("_") for k in keys]
    if t == "1":
        return {"success": 1, "activityids": [],
                "seats": [{"name": routes_orders.seat_name(k), "extId": k} for k in keys]}
    if t == "2":
        return {"seats": [{"sectionId": "1", "sectionName": "普通区", "seqNo": s["id"], "price": s["prices"]["2"],
                           "rowId": r, "columnId": c, "seatNo": "%s_%s" % (r, c), "type": "N"} for r, c in rc]}
    if t == "3":
        return {"success": 1, "movieid": s["movieid"], "cinemaid": s["cinemaid"],
                "seats": [{"seatNo": "%s_%s" % (r, c), "rowNo": r, "colNo": c, "aid": ""} for r, c in rc]}
    if t == "5":
        return {"param": {"mpId": s["id"], "seatlable": "|".join("01:%s:%s" % (r, c) for r, c in rc),
                          "ticket": str(len(rc)), "optype": "1", "from": "", "cinemaNo": s["cinemaid"]}}
    if t == "4":
        return {"seats": [{"seatId": k} for k in keys]}
    return {"seats": [{"rowNo": r, "colNo": c} for r, c in rc]}


def cut_plays(req):
    """The film's screenings at the cinema on the day of the current one, as v2/movies/plays answers."""
    s = screening(req, "day")
    if s:
        req.p["day"] = str(day(s["day"]))
    return routes_cinemas.cinema_plays(req)


def plays_of(req, key):
    s = screening(req, key)
    if not s:
        return None
    return routes_cinemas.play_json(s, find("films", "id", s["movieid"]), find("cinemas", "id", s["cinemaid"]))


def cut_channels(req):
    p = plays_of(req, "playtime")
    return ok(plays=[p] if p else [])


def exchange_datatype(req):
    """The other channels of the screening, for the price-difference list."""
    p = plays_of(req, "day")
    return ok(status="0" if p else "1", result=p["diffchannels"] if p else [], especially=[])


def unpaid(req):
    """An unpaid own order of this user for the screening (UserUnpayInfo)."""
    s = screening(req, "playid")
    o = next((o for o in routes_orders.mine(req) if s and o.get("screeningid") == s["id"]
              and routes_orders.status(o) == "0"), None)
    return {"data": {"status": "0", "orderid": o["orderid"], "sumprice": routes_orders.buy_json(o)["sumprice"]}
            if o else {"status": "1"}}


def upload_order(req):
    """A paid channel order, recorded as the user's order: its ticket issued, or being issued while it has no code."""
    s = screening(req, "playid")
    u = find("users", "uid", req.get("uid"))
    if not s or not u:
        return {"orderid": ""}
    names = [n for n in req.get("seatinfo").split(" ") if n]
    seats = ["%s_%s" % tuple(n.replace("座", "").split("排")) for n in names if "排" in n]
    o = {"orderid": routes_orders.new_id("T", 40001), "uid": u["uid"], "screeningid": s["id"], "seats": seats,
         "channel": req.get("typeid"), "status": "2" if req.get("ticketcode") else "5", "phone": req.get("phone"),
         "code": req.get("ticketcode"), "payorder": req.get("payorder"), "time": int(time.time())}
    DB["orders"].append(o)
    return {"orderid": o["orderid"]}


def login_phone(req):
    u = find("users", "phone", req.get("phone"))
    return user_json(req, u) if u else {"error": "1", "issignerror": "0", "msg": "用户不存在"}


def enai_url(req):
    return {"status": "0", "url": req.base + "/ch5/home?phone=" + req.get("mobile")}


def change_buy_ticket(req):
    o = next((o for o in DB["orders"] if o["orderid"] == req.get("koorderid")), None)
    return routes_orders.buy_json(o) if o else ok(buy=0, msg="订单不存在")


def order_task(req):
    """144 before an own-channel order: no client task ("0"), so the app orders (119) when the own channel sells the
    screening; "-1" (an invalid request) otherwise."""
    return {"status": "0" if routes_orders.screening(req) else "-1"}


def compare_playtime(req):
    """163: "1" when the channel order's show time (playtime, seconds) is the start of the chosen screening."""
    s = screening(req, "myplaytime")
    return {"success": "1" if s and start(s) == req.get("playtime") else "0"}


ROUTES = {
    "v2/seat/map": seat_map,
    "v2/seat/info": seat_info,
    "v3/plays/cutplays": cut_plays,
    "v3/plays/cutchannels": cut_channels,
    "v2/movies/exchangeDatatype": exchange_datatype,
    "v2/userticket/ifuserticket": unpaid,
    "v2/movieticket/upload_order": upload_order,
    "v1/user/login_phone": login_phone,
    "v2/weipiao/weipiaoEnaiUrl": enai_url,
    "v1/movieticket/changbuyticket": change_buy_ticket,
    "v2/clienttask/get_komovie_add_order_data": order_task,
    "v2/addcontent/compare_playtime": compare_playtime,
    # the app reads nothing of these answers (crownseat's counts only for plays with gold seats, which none has)
    "v2/seat/crownseat": lambda req: {},
    "v2/redis/unclosekey": lambda req: {},
    "v2/taobao/cookiesstore": lambda req: {},
}
