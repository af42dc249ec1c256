"""The app's own channel (diffChannels typeid 0, screening price "0"): seat map, tickets, seat locking and orders,
the user's order list, detail and delete, cash-back account, group-buy vouchers.

Own orders live in DB["orders"] (as data.json's): orderid, uid, screeningid, seats ("row_col", the same keys as
sold_seats and the channel routes, so a seat an order holds is taken for every channel), channel "0", status as
MyTicket reads it ("0" unpaid, "1" paying, "2" ticket issued, "5" paid and the ticket being issued, "4" refunding,
"6" refunded, "-1" expired or cancelled; the seats of the last three are free again), time (lock time, seconds),
wait (until when a paid order still being issued waits for its ticket, seconds).
Group-buy orders carry kind "group", cinemaid and number instead of a screening. A screening is found from cinemaid,
movieid and time, where time is the screening id, its start in epoch seconds (the playid), its "HH:MM" or
"YYYY-MM-DD HH:MM". Nothing is ever paid here.
"""
import datetime, time
from server import DB, day, find, ok, start
import routes_user

PAID = ("2", "5")
RELEASED = ("-1", "4", "6")
LOCK_SECONDS = 900
WAIT_SECONDS = 300
MAX_SEATS = 5
SEAT_RULE = {"discount": "0", "max": str(MAX_SEATS), "seatprice": "0"}  # SeatRule: no discount seats
TAKEN = "已经有被其他用户锁定的电影票"


def screening(req, key="time"):
    t = req.get(key)
    rows = [s for s in DB["screenings"] if s["cinemaid"] == req.get("cinemaid") and s["movieid"] == req.get("movieid")
            and "0" in s["prices"]]
    hit = [s for s in rows if t in (s["id"], start(s), s["time"], "%s %s" % (day(s["day"]), s["time"]))]
    return hit[0] if hit else (rows[0] if len(rows) == 1 else None)


def seat_id(key):
    r, c = key.split("_")
    return "%02d%02d" % (int(r), int(c))


def seat_key(ticketid):
    """A ticket id ("0105", the seatId SeatView matches) as a sold_seats key ("1_5")."""
    return "%d_%d" % (int(ticketid[:-2]), int(ticketid[-2:]))


def seat_name(key):
    r, c = key.split("_")
    return "%s排%s座" % (r, c)


def status(o):
    if o["status"] == "0" and o.get("time", 0) + LOCK_SECONDS < time.time():
        o["status"] = "-1"
    return o["status"]


def taken(sid):
    """The seats of screening sid that are sold (sold_seats, channel locks among them) or held by an order."""
    return set(DB["sold_seats"].get(sid, [])) | {x for o in DB["orders"] if o.get("screeningid") == sid
                                                 and status(o) not in RELEASED for x in o.get("seats", [])}


def mine(req):
    return [o for o in DB["orders"] if o["uid"] == req.get("uid") and o.get("channel") in ("0", "1")]


def order(req):
    return next((o for o in mine(req) if o["orderid"] == req.get("orderid")), None)


def new_id(prefix, first):
    """The next order id of a kind ("M" 20001..., "G" 30001..., "T" 40001...), after the highest one held."""
    held = [int(o["orderid"][1:]) for o in DB["orders"] if o["orderid"].startswith(prefix)]
    return "%s%d" % (prefix, max(held + [first - 1]) + 1)


def when(s):
    return "%s %s" % (day(s["day"]), s["time"])


def buy_json(o):
    """An order as BuyTicketOrder.paser reads it; the coupon it holds comes off its total."""
    s = find("screenings", "id", o["screeningid"])
    c, f = find("cinemas", "id", s["cinemaid"]), find("films", "id", s["movieid"])
    unit = float(s["prices"].get("0", s["prices"].get(o.get("channel"), "0")))
    left = max(0, int(o.get("time", 0) + LOCK_SECONDS - time.time())) if status(o) == "0" else 0
    cdkey = routes_user.cdkey_json(o)
    return ok(buy=1, orderid=o["orderid"], moviename=f["name"], cinemaname=c["name"], hallname=s["hall"],
              halltype=s["lang"], movieplaytime=when(s), seatname=",".join(seat_name(x) for x in o["seats"]),
              price="%.2f" % unit, number=str(len(o["seats"])),
              sumprice="%.2f" % max(unit * len(o["seats"]) - float(cdkey["price"] or 0), 0),
              stringprice="%.2f*%d" % (unit, len(o["seats"])), payorder="out_trade_no=" + o["orderid"],
              seller="movie", channelid="0", paystatus="1" if left else "0", overtime=str(left),
              phone=o.get("phone", ""), text="", yesorder="1", exchange=cdkey["exchange"], cdkey=cdkey, typename="官方",
              qianbao={"isqianbao": "0"}, servicecost=0, channelnameprice="", color="", msg="")


# ---- seat map, tickets, lock ----------------------------------------------------------------------------------

def seat_map(req):
    s = screening(req, "time" if req.get("time") else "playid")  # the third-party seat screen sends playid
    if not s:
        return {"errorMsg": "该场次不在本渠道销售"}
    rows, cols = find("cinemas", "id", s["cinemaid"])["halls"][s["hall"]]
    sold = taken(s["id"])
    return {"text": "", "lovetext": "", "result": {"seatmaptype": 0, "seatrule": SEAT_RULE, "data": [
        {"name": seat_name("%d_%d" % (r, c)), "rowIndex": r, "columnIndex": c, "seatId": seat_id("%d_%d" % (r, c)),
         "status": 1 if "%d_%d" % (r, c) in sold else 0, "loveFlag": 0}
        for r in range(1, rows + 1) for c in range(1, cols + 1)]}}


def movie_tickets(req):
    s = screening(req, "playid")
    if not s:
        return ok(tickets=[])
    rows, cols = find("cinemas", "id", s["cinemaid"])["halls"][s["hall"]]
    sold = taken(s["id"])
    held = [x for o in mine(req) if o.get("screeningid") == s["id"] and status(o) == "0" for x in o["seats"]]
    c, f = find("cinemas", "id", s["cinemaid"]), find("films", "id", s["movieid"])
    tickets = [{"ticketid": seat_id(k), "seatname": seat_id(k), "locked": 0}
               for k in ("%d_%d" % (r, cc) for r in range(1, rows + 1) for cc in range(1, cols + 1))
               if k not in sold or k in held]
    return ok(tickets=tickets, cinemaname=c["name"], phone=DB["service_phone"], moviename=f["name"], extid=s["id"],
              halltype=s["lang"], hallname=s["hall"], playtime=when(s), price=s["prices"]["0"], number=str(MAX_SEATS),
              selected=[seat_id(x) for x in held])


def buy_ticket(req):
    if req.get("orderid"):
        o = order(req)
        return buy_json(o) if o else ok(buy=0, msg="订单不存在")
    s = screening(req)
    if not s or not find("users", "uid", req.get("uid")):
        return ok(buy=0, msg="该场次不在本渠道销售")
    seats = [seat_key(t.strip()) for t in req.get("ticketid").split(",") if t.strip().isdigit()]
    if not seats or len(seats) > MAX_SEATS or len(set(seats)) != len(seats):
        return ok(buy=0, msg="最多只能选%d张" % MAX_SEATS)
    held = [o for o in mine(req) if o.get("screeningid") == s["id"] and status(o) == "0"]
    if (taken(s["id"]) - {x for o in held for x in o["seats"]}) & set(seats):
        return ok(buy=0, haslocked="1", msg=TAKEN)
    for o in held:  # the new order replaces this user's earlier unpaid one for the screening
        o["status"] = "-1"
    o = {"orderid": new_id("M", 20001), "uid": req.get("uid"), "screeningid": s["id"],
         "seats": seats, "channel": "0", "status": "0", "phone": req.get("phone"), "time": int(time.time())}
    DB["orders"].append(o)
    return buy_json(o)


def choose_coupon(req):
    """147 for a film order: it takes the coupon chosen on the reward page (the id under the key "")."""
    o = order(req)
    if not o:
        return ok(buy=0, msg="订单不存在")
    if status(o) != "0" or not routes_user.use_coupon(o, req.get("")):
        return ok(status="1", msg="该券不可用")
    return buy_json(o)


def order_status(req):
    o = order(req)
    return {"status": "1" if o and status(o) == "2" else "0", "paystatus": "1" if o and status(o) == "2" else "0"}


# ---- my orders ------------------------------------------------------------------------------------------------

def ticket_json(o):
    """An order as MyTicket.parser reads it."""
    if o.get("kind") == "group":
        c = find("cinemas", "id", o["cinemaid"])
        return {"orderid": o["orderid"], "status": status(o), "moviename": c["groupon"]["codename"],
                "cinemaname": c["name"], "buytime": o["buytime"], "playtime": "", "buydatatype": "10",
                "price": o["total"], "channelicon": ""}
    s = find("screenings", "id", o["screeningid"])
    return {"orderid": o["orderid"], "status": status(o), "moviename": find("films", "id", s["movieid"])["name"],
            "cinemaname": find("cinemas", "id", s["cinemaid"])["name"], "playtime": when(s), "buydatatype": "0",
            "buytime": datetime.datetime.fromtimestamp(o.get("time", 0)).strftime("%Y-%m-%d %H:%M"),
            "price": buy_json(o)["sumprice"], "channelicon": ""}


def user_tickets(req):
    rows = [] if req.get("source") == "show" else sorted(mine(req), key=lambda o: -o.get("time", 0))
    p, step = req.int("page", 0), max(req.int("step", 10), 1)
    return ok(page=str(p), usertickets=[ticket_json(o) for o in rows[p * step:(p + 1) * step]])


def ticket_info(req):
    o = order(req)
    if not o or o.get("kind") == "group":
        return {"error": "1", "issignerror": "0", "msg": "订单不存在"}
    return detail_json(o)


def detail_json(o):
    """A film order as UserTicketDetailInfo.parser reads it. Nothing issues tickets here, so a paid order still being
    issued ("5") is past its wait (overtime "0") unless more waiting was asked (overtime: its seconds left), and offers
    a refund or more waiting (overtimewait 1)."""
    b, s = buy_json(o), find("screenings", "id", o["screeningid"])
    c, d = find("cinemas", "id", s["cinemaid"]), day(s["day"])
    paid = status(o) == "2"
    return ok(orderid=o["orderid"], moviename=b["moviename"], movieid=s["movieid"], cinemaname=c["name"],
              cinemaaddr=c["address"], cinemaphone=DB["service_phone"], cinemapos="%s,%s" % (c["lng"], c["lat"]),
              hallname=s["hall"], halltype=s["lang"], playtime=when(s), movieplaytime=when(s),
              weekindex="周" + "一二三四五六日"[d.weekday()],
              dayindex=d.strftime("%Y-%m"), hourindex=s["time"], seatname=[seat_name(x) for x in o["seats"]],
              sumprice=b["sumprice"], totalprice=b["sumprice"], price=b["price"], number=b["number"],
              payorder=o["orderid"], buytime=ticket_json(o)["buytime"], phone=o.get("phone", ""), typename="官方",
              channelid=0, status=status(o), sms=o.get("code", "") if paid else "", text="", serverwarn="",
              ticketwarngray="", ticketwarnred="", redpacket="-1", overtimewait=1 if status(o) == "5" else 0,
              overtime=str(max(0, int(o.get("wait", 0) - time.time()))),
              servicecost="", cdkeyname="", paytype="支付宝" if paid else "")


def refund(req):
    """196: a paid order whose show has not begun is refunded ("0": it goes to refunding and frees its seats)."""
    o = order(req)
    s = find("screenings", "id", o.get("screeningid")) if o else None
    if not s or status(o) not in PAID or int(start(s)) <= time.time():
        return {"data": {"status": "1"}}
    o["status"] = "4"
    return {"data": {"status": "0"}}


def overtime_wait(req):
    """197: a paid order still being issued waits WAIT_SECONDS more ("0"); any other order cannot."""
    o = order(req)
    if not o or status(o) != "5":
        return {"data": {"status": "1", "msg": "该订单不在出票中"}}
    o["wait"] = int(time.time()) + WAIT_SECONDS
    return {"data": {"status": "0"}}


def ticket_delete(req):
    o = order(req)
    if not o or status(o) not in ("-1", "3"):
        return ok(delete="0")
    DB["orders"].remove(o)
    return ok(delete="1")


def push_coupon(req):
    o = order(req)
    if not o or not req.get("couponcode") or not req.get("paycode"):
        return {"success": "0", "code": "1001", "msg": "返现信息有误"}
    o["cashback"] = {k: req.get(k) for k in ("couponcode", "paytype", "payphone", "paycode", "payusername")}
    return {"success": "1", "code": "200", "msg": "返现账户已提交"}


# ---- group buy ------------------------------------------------------------------------------------------------

def group_json(o, **kw):
    c = find("cinemas", "id", o["cinemaid"])
    g = c["groupon"]
    return ok(buy="1", orderid=o["orderid"], seller="movie", payorder="out_trade_no=" + o["orderid"],
              cinemanname=c["name"], cinemanaddress=c["address"], codename=g["codename"], desc=g["desc"],
              price=g["price"], codenumber=o["number"], total=o["total"], **kw)


def group_buy(req):
    if req.get("orderid"):
        o = order(req)
        return group_json(o) if o and o.get("kind") == "group" else {"buy": "0", "msg": "订单不存在"}
    c = find("cinemas", "id", req.get("cinemaid"))
    n = req.int("number", 0)
    if not c or "groupon" not in c or not find("users", "uid", req.get("uid")):
        return {"buy": "0", "msg": "该影院暂无团购"}
    if not 0 < n <= int(c["groupon"]["inventory"]):
        return {"buy": "0", "msg": "购买上限，不能继续增加数量"}
    o = {"orderid": new_id("G", 30001), "uid": req.get("uid"), "kind": "group", "channel": "0",
         "cinemaid": c["id"], "number": n, "total": "%.2f" % (n * float(c["groupon"]["price"])), "status": "0",
         "phone": req.get("phone"), "time": int(time.time()),
         "buytime": datetime.datetime.now().strftime("%Y-%m-%d %H:%M")}
    DB["orders"].append(o)
    return group_json(o)


def group_info(req):
    o = order(req)
    if not o or o.get("kind") != "group":
        return {"error": "1", "msg": "订单不存在"}
    return group_json(o, code=o.get("code", ""), buytime=o["buytime"], cinemanphone=DB["service_phone"])


ROUTES = {
    "v2/seat/map": seat_map,
    "v1/movieticket/movie_tickets": movie_tickets,
    "v1/movieticket/buyticket": buy_ticket,
    "v2/userticket/getOrderPrice": lambda req: buy_json(order(req)) if order(req) else ok(buy=0, msg="订单不存在"),
    "v1/movieticket/unsetordercdkeyid": choose_coupon,
    "v1/movieticket/get_order_status": order_status,
    # the stand-in hands no pay task to the client: "2" (no task) for the user's order, "-1" (invalid) otherwise
    "v2/clienttask/check_server_task": lambda req: {"status": "2" if order(req) else "-1"},
    "v2/clienttask/report_task_result": lambda req: {},  # the app reads nothing of it
    "v1/movieticket/usertickets": user_tickets,
    "v1/movieticket/user_ticket_info": ticket_info,
    "v1/movieticket/user_ticket_del": ticket_delete,
    "v2/userticket/refundcheck": refund,
    "v2/userticket/overtimeWait": overtime_wait,
    "v2/movieticket/push_coupon": push_coupon,
    "v2/groupticket/buyticket": group_buy,
    "v2/groupticket/group_ticket_info": group_info,
}
