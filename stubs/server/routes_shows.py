"""Shows (performances): the show list and recommendations (178, 184; pages from 0, echoed back as the app checks),
a show's page (179), register for a sold-out show (185), play times with ticket tiers and stock (180), the user's
show orders: create (181, refused beyond a tier's stock), unpaid check (188), confirm page (182), delivery and
price (186, 187), detail (183), cancel/delete (189), and the show tickets among the user's orders (18, source=show).

Show orders live in DB["perform_orders"]: orderid, uid, showid, playid, tierid, number, status as the order pages
read it ("0" unpaid, "-1" cancelled), time (seconds), receiver fields once confirmed. Creating an order takes the
tickets from the tier's stock; cancelling gives them back. Nothing is ever paid here. A show with a "post" list
(id, name, fee) also offers delivery by post; once an order chooses it (deliver_type "1", 186/187) its total holds
the fee. An unpaid order of a user with a usable coupon (routes_user: unused, in date) offers it (exchange "1"); the
coupon chosen on the reward page (147, the id under the key "" as the app sends it, "0" drops it) is kept as the
order's cdkeyid and taken off its total.
"""
import datetime, time
from server import DB, day, find, ok
from routes_start import show_json, first_play, perform_categories
import routes_orders, routes_user

PAY_SECONDS = 900
PICKUP = "演出当天凭订单号到场馆售票处取票"


def shows(req, key="categoryid"):
    """Shows of the city in the category (0 or empty: all), by sortway (2 soonest first, 3 cheapest first)."""
    city, cat, way = req.get("cityid", "2"), req.get(key, "0"), req.get("sortway", "1")
    rows = [s for s in DB["shows"] if s["cityid"] == city and cat in ("0", s["categoryid"])]
    if way == "2":
        rows.sort(key=first_play)
    elif way == "3":
        rows.sort(key=lambda s: min(float(t["price"]) for p in s["plays"] for t in p["tiers"]))
    return rows


def paged(req, rows):
    p, step = req.int("page", 0), max(req.int("step", 10), 1)
    return {"data": [show_json(req, s) for s in rows[p * step:(p + 1) * step]], "page": str(p)}


def lacks(uid):
    return DB.setdefault("perform_lacks", {}).setdefault(uid, [])


def orders():
    return DB.setdefault("perform_orders", [])


def order(req):
    return next((o for o in orders() if o["orderid"] == req.get("orderid") and o["uid"] == req.get("uid")), None)


def play_of(o):
    s = find("shows", "id", o["showid"])
    p = next(p for p in s["plays"] if p["id"] == o["playid"])
    return s, p, next(t for t in p["tiers"] if t["id"] == o["tierid"])


def when(p):
    return "%s %s" % (day(p["day"]), p["time"])


def show_list(req):
    return paged(req, shows(req))


def recommend(req):
    """source=recommend: the city's shows of other categories; source=relation: the same category, other shows."""
    cat, rows = req.get("categories", "0"), [s for s in DB["shows"] if s["cityid"] == req.get("cityid", "2")]
    if req.get("source") == "relation":
        rows = [s for s in rows if s["categoryid"] == cat and s["id"] != req.get("showid")]
    else:
        rows = [s for s in rows if cat not in ("0", s["categoryid"])]
    return paged(req, rows)


def show_detail(req):
    s = find("shows", "id", req.get("showid"))
    if not s:
        return {"error": "0"}
    j = show_json(req, s)
    status = "5" if j["status"] == "2" and s["id"] in lacks(req.get("uid")) else j["status"]
    return {"ret": dict(j, buyTicketStatus=status, playid=s["plays"][0]["id"], showPic=j["showImg"],
                        placePos="", placeaddress=s["place"], scenes="", warmPrompt=PICKUP, shareUrl="",
                        context="<html><body><p>%s</p></body></html>" % s["name"], servicePhone=DB["service_phone"],
                        showlabel=[])}


def lack(req):
    if not find("shows", "id", req.get("showid")) or not req.get("phone"):
        return {"status": "1"}
    lacks(req.get("uid")).append(req.get("showid"))
    return {"status": "0"}


def tier_json(t):
    """A tier as PiaoDangInfo reads it: status "0" buyable; selling is how many one order may take (its stock)."""
    n = t["stock"]
    return {"categoryid": t["id"], "showName": "%s元" % t["price"], "discount": "", "label": "",
            "nowPreice": t["price"], "originalPrice": t["price"], "status": "0" if n > 0 else "1", "datatype": "2",
            "alias": "", "selling": str(n), "price_list": ",".join("%g" % (float(t["price"]) * k) for k in range(1, n + 1))}


def plays(req):
    s = find("shows", "id", req.get("showid"))
    if not s:
        return {"outday": [], "playList": []}
    p = next((p for p in s["plays"] if p["id"] == req.get("playid")), s["plays"][0])
    return {"outday": [{"playid": x["id"], "playtime": str(day(x["day"])), "playTime": x["time"]} for x in s["plays"]],
            "playList": [tier_json(t) for t in p["tiers"]], "limit": 0, "playidDefault": p["id"], "showDefault": "",
            "showid": s["id"], "category": s["categoryid"], "seaturl": req.img("/img/seat_%s.png" % s["id"])}


def create_order(req):
    s = find("shows", "id", req.get("showid"))
    p = next((p for p in s["plays"] if p["id"] == req.get("playid")), None) if s else None
    t = next((t for t in p["tiers"] if t["id"] == req.get("categoryid")), None) if p else None
    n = req.int("number", 0)
    if not t or n < 1 or n > t["stock"]:
        return {"status": "1", "msg": "余票不足"}
    t["stock"] -= n
    o = {"orderid": "P%d" % (30001 + len(orders())), "uid": req.get("uid"), "showid": s["id"], "playid": p["id"],
         "tierid": t["id"], "number": n, "status": "0", "time": time.time()}
    orders().append(o)
    return {"status": "0", "orderid": o["orderid"]}


def unpaid(req):
    o = next((o for o in orders() if o["uid"] == req.get("uid") and o["status"] == "0"), None)
    return {"data": {"status": "0", "orderid": o["orderid"], "uid": o["uid"]} if o else {"status": "1"}}


def order_json(req, o):
    """An order as PerformOrder.parse/parse2 read it (the "data" object)."""
    s, p, t = play_of(o)
    posts = s.get("post", [])
    fee = sum(float(w["fee"]) for w in posts if o.get("deliver_type") == "1" and w["id"] == o.get("logisticsid"))
    cdkey = routes_user.cdkey_json(o)
    tickets, total = ("%g" % max(float(t["price"]) * o["number"] + f, 0) for f in (0, fee - float(cdkey["price"] or 0)))
    left = int(o["time"] + PAY_SECONDS - time.time()) if o["status"] == "0" else 0
    return {"orderID": o["orderid"], "showName": s["name"], "showPic": req.img(s["image"]),
            "showAddress": s["place"], "playtime": when(p), "categoryName": "%s元" % t["price"],
            "categoryTitle": "%s元票档" % t["price"], "originalPrice": t["price"], "price": t["price"],
            "totalPrice": tickets, "total": total, "number": str(o["number"]), "discount": "", "price_list": tickets,
            "ticketOriginal": "", "deliver_type": o.get("deliver_type", "2"), "overtime": str(max(left, 0)),
            "status": o["status"],
            "ticketGet": [{"ticketGetTime": str(day(p["day"])), "ticketGetAddress": s["place"], "ticketGetDesc": PICKUP,
                           "serviceTime": "09:00-21:00", "servicePhone": DB["service_phone"]}],
            "logisticsSelect": [{"logisticsId": w["id"], "logisticsName": w["name"], "logisticsPrice": w["fee"],
                                 "logisticsis": ""} for w in posts],
            "exchange": cdkey["exchange"], "logisticsRemind": "", "text": "", "cdkey": cdkey,
            "idcardnum": s.get("idcardnum", 0), "receivname": o.get("name", ""), "receivphone": o.get("phone", ""),
            "receivaddress": o.get("address", ""), "receivarea": o.get("area", ""), "paytime": "",
            "logistics": {"logisticsStatus": "0", "logisticsDetails": []}}


def order_list(req):
    o = order(req)
    return {"data": order_json(req, o)} if o else {"data": {}}


def update_order(req):
    o = order(req)
    if not o or o["status"] != "0":
        return {"status": "1", "msg": "订单已失效"}
    for k in ("name", "phone", "address", "area", "idcard", "deliver_type", "logisticsid"):
        o[k] = req.get(k)
    total = order_json(req, o)["total"]
    return {"status": "0", "msg": "", "seller": "", "payorder": "PAY" + o["orderid"], "orderid": o["orderid"],
            "total": total}


def order_price(req):
    """The total for the delivery the order now chooses (deliver_type, logisticsid), kept on the unpaid order."""
    o = order(req)
    if o and o["status"] == "0":
        o.update(deliver_type=req.get("deliver_type"), logisticsid=req.get("logisticsid"))
        routes_user.use_coupon(o, req.get(""))
    return {"total": order_json(req, o)["total"] if o else ""}


def choose_coupon(req):
    """147 for a show order (the film orders' answer otherwise): the order takes the chosen coupon."""
    o = order(req)
    if not o:
        return routes_orders.ROUTES["v1/movieticket/unsetordercdkeyid"](req)
    if not routes_user.use_coupon(o, req.get("")):
        return ok(status="1", msg="该券不可用")
    j = order_json(req, o)
    return ok(buy=1, orderid=o["orderid"], exchange=j["exchange"], cdkey=j["cdkey"], sumprice=j["total"])


def cancel(req):
    """An unpaid order is cancelled (its tickets go back to stock); a cancelled one is deleted."""
    o = order(req)
    if not o:
        return {"delete": "0"}
    if o["status"] == "0":
        o["status"] = "-1"
        play_of(o)[2]["stock"] += o["number"]
    else:
        orders().remove(o)
    return {"delete": "1", "status": "0"}


def user_tickets(req):
    """The user's show orders for the orders page (source=show); film orders are answered by routes_orders."""
    if req.get("source") != "show":
        return routes_orders.user_tickets(req)
    rows = sorted((o for o in orders() if o["uid"] == req.get("uid")), key=lambda o: -o["time"])
    p, step = req.int("page", 0), max(req.int("step", 10), 1)
    out = []
    for o in rows[p * step:(p + 1) * step]:
        s, pl, t = play_of(o)
        out.append({"orderid": o["orderid"], "moviename": s["name"], "cinemaname": s["place"], "playtime": when(pl),
                    "status": o["status"], "buydatatype": "2", "price": "%g" % (float(t["price"]) * o["number"]),
                    "buytime": datetime.datetime.fromtimestamp(o["time"]).strftime("%Y-%m-%d %H:%M"),
                    "channelicon": "", "cargostatus": "0"})
    return ok(page=str(p), usertickets=out)


ROUTES = {
    "v1/performance/getcategories": perform_categories,
    "v1/performance/getshowlist": show_list,
    "v1/performance/getshowdetails": show_detail,
    "v1/performance/getplays": plays,
    "v1/performance/createOrder": create_order,
    "v1/performance/orderList": order_list,
    "v1/performance/orderDetails": order_list,
    "v1/performance/recommend": recommend,
    "v1/performance/lack": lack,
    "v1/performance/updateOrder": update_order,
    "v1/performance/updateOrderPrice": order_price,
    "v1/performance/ifuserticket": unpaid,
    "v1/performance/cancleOrder": cancel,
    "v1/movieticket/usertickets": user_tickets,
    "v1/movieticket/unsetordercdkeyid": choose_coupon,
}
