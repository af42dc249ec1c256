"""Stand-in for the ticket channels' sites that the ext/ channel classes call (types 1, 2, 3, 4, 5, 11; types 7 and
101 send no requests), at the paths src/main/assets/abc.dat names once its host is this server's: /chN/...
(WepiaoPayChannel's fixed pay URLs keep their path /cgi/...).

Each channel sells the screenings of data.json that carry a price for its type (screening "prices"); a channel's
show/schedule id is the screening id or its start in epoch seconds (the playid, server.start), a seat is "row_col"
as in sold_seats ("row:col", "01:row:col" and objects with rowNo/colNo or rowId/columnId are read the same way). A
lock puts its seats into DB["sold_seats"], so they are taken for every channel and for the app's own server, until
the order is cancelled or released.
Accounts: each channel's login page (/chN/login, any mobile number; filled in with data.json's first user's) sets
the session cookies; a request is logged in when one of its cookie values is a session of that channel. Orders
(DB["ch_orders"]) go locked -> ordered (pay requested) -> paid, or cancelled; no channel pays here, so none is paid.
"""
import datetime, hashlib, json, re, time
from server import DB, day, find, screening_of
from routes_orders import taken

TAKEN = "座位已被占用"
CHANNELS = (1, 2, 3, 4, 5, 7, 11)
EXTRA_COOKIES = {1: "_m_h5_tk=%(token)s_%(ms)s", 3: "BDUSS=%(token)s", 5: "userId=%(token)s", 11: "mobile=%(phone)s"}


# ---- state -----------------------------------------------------------------------------------------------------

def sessions():
    return DB.setdefault("ch_sessions", {})


def orders():
    return DB.setdefault("ch_orders", [])


def account(req, ch):
    """The phone of the channel session whose token is one of the request's cookie values, or None."""
    for value in req.cookies.values():
        s = sessions().get(value.split("_")[0])
        if s and s["ch"] == ch:
            return s["phone"]
    return None


def mine(req, ch, oid=None, status=("locked", "ordered", "paid")):
    phone = account(req, ch)
    return [o for o in orders() if o["ch"] == ch and o["phone"] == phone and o["status"] in status
            and oid in (None, o["id"])]


def seat_key(x):
    if isinstance(x, dict):
        r = next((x[k] for k in ("rowNo", "rowId", "row", "rowindex") if x.get(k) not in (None, "")), None)
        c = next((x[k] for k in ("colNo", "columnId", "col", "colindex") if x.get(k) not in (None, "")), None)
        x = "%s_%s" % (r, c) if r is not None and c is not None else x.get("seatId") or x.get("extId") or ""
    parts = [p.lstrip("0") or "0" for p in re.split(r"[_:\-]", str(x)) if p]
    return "_".join(parts[-2:])


def seat_keys(text):
    """Seats from "a|b", "a,b" or a JSON list."""
    text = (text or "").strip()
    items = json.loads(text) if text.startswith("[") else [s for s in re.split(r"[|,]", text) if s.strip()]
    return [seat_key(x) for x in items]


def lock(ch, phone, sid, seats):
    """(order, None) holding the seats of screening sid at the channel's price, or (None, reason)."""
    s = screening_of(sid)
    if not s or str(ch) not in s["prices"]:
        return None, "该场次不在本渠道销售"
    rows, cols = find("cinemas", "id", s["cinemaid"])["halls"][s["hall"]]
    if not seats or len(set(seats)) != len(seats) or not all(
            re.fullmatch(r"\d+_\d+", x) and 0 < int(x.split("_")[0]) <= rows and 0 < int(x.split("_")[1]) <= cols
            for x in seats):
        return None, "座位不存在"
    if taken(s["id"]) & set(seats):
        return None, TAKEN
    DB["sold_seats"].setdefault(s["id"], []).extend(seats)
    o = {"id": str(800001 + len(orders())), "ch": ch, "phone": phone, "sid": s["id"], "seats": seats,
         "unit": float(s["prices"][str(ch)]), "status": "locked", "time": int(time.time())}
    orders().append(o)
    return o, None


def release(o):
    if o["status"] in ("locked", "ordered"):
        o["status"] = "cancelled"
        sold = DB["sold_seats"].get(o["sid"], [])
        for x in o["seats"]:
            if x in sold:
                sold.remove(x)


def total(o):
    return o["unit"] * len(o["seats"])


def cents(o):
    return int(round(total(o) * 100))


def num(v):
    return int(v) if float(v).is_integer() else float(v)


def show(o):
    s = find("screenings", "id", o["sid"])
    h, m = s["time"].split(":")
    return s, datetime.datetime.combine(day(s["day"]), datetime.time(int(h), int(m)))


def film(o):
    return find("films", "id", show(o)[0]["movieid"])


def cinema(o):
    return find("cinemas", "id", show(o)[0]["cinemaid"])


def place(o):
    c = cinema(o)
    return "%s %s自助取票机" % (c["name"], c["address"])


def code(o):
    """The pickup code of a paid order."""
    return str(int(hashlib.md5(("code" + o["id"]).encode()).hexdigest(), 16))[:10] if o["status"] == "paid" else ""


# ---- pages -----------------------------------------------------------------------------------------------------

def html(title, body):
    return "<html><head><meta charset=\"utf-8\"><title>%s</title></head><body>%s</body></html>" % (title, body)


def redirect(req, url):
    req.status = 302
    req.out.append(("Location", url))
    return ""


def login_page(ch):
    def answer(req):
        phone, note = req.get("phone"), ""
        if re.fullmatch(r"1\d{10}", phone):
            token = hashlib.md5(("%s|%s|%s" % (ch, phone, time.time())).encode()).hexdigest()
            sessions()[token] = {"ch": ch, "phone": phone}
            values = {"token": token, "ms": int(time.time() * 1000), "phone": phone}
            for cookie in ["sid=%(token)s"] + ([EXTRA_COOKIES[ch]] if ch in EXTRA_COOKIES else []):
                req.out.append(("Set-Cookie", cookie % values + "; Path=/"))
            return redirect(req, "/ch%d/home" % ch)
        if phone:
            note = "<p>请输入正确的手机号</p>"
        known = next((u["phone"] for u in DB["users"] if u.get("phone")), "")
        return html("登录", note + "<form method=\"post\" action=\"/ch%d/login\"><input id=\"phone\" name=\"phone\" "
                                   "value=\"%s\"><button type=\"submit\">登录</button></form>" % (ch, known))
    return answer


def home_page(ch):
    def answer(req):
        phone = account(req, ch)
        if not phone:
            return redirect(req, "/ch%d/login" % ch)
        return html("我的", "<p>已登录</p><input id=\"phone\" value=\"%s\">" % phone)
    return answer


def logout_page(ch):
    def answer(req):
        for name, value in req.cookies.items():
            if sessions().get(value.split("_")[0], {}).get("ch") == ch:
                sessions().pop(value.split("_")[0])
            req.out.append(("Set-Cookie", name + "=; Max-Age=0; Path=/"))
        return html("退出", "<p>已退出</p>")
    return answer


def paid_page(ch):
    def answer(req):
        """The pay result of the order the page names (channel 1: alipay_trade_no, the others: orderId)."""
        found = mine(req, ch, req.get("orderId") or req.get("alipay_trade_no"))
        if not found:
            return html("支付结果", "<p>订单不存在</p>")
        return html("支付结果", "<p>%s</p>" % ("支付完成" if found[0]["status"] == "paid" else "订单未支付"))
    return answer


def cashier(req, ch, oid, done):
    """A channel's pay page: the order and its amount; once the order is paid it goes on to done."""
    found = mine(req, ch, oid, ("ordered", "paid"))
    if not found:
        return html("收银台", "<p>订单不存在</p>")
    o = found[0]
    if o["status"] == "paid":
        return redirect(req, done)
    s, when = show(o)
    return html("收银台", "<p>订单号 %s</p><p>%s %s %s</p><p>座位 %s</p><p>应付 <span id=\"price\">¥%g</span></p>"
                % (o["id"], film(o)["name"], cinema(o)["name"], when.strftime("%Y-%m-%d %H:%M"),
                   " ".join(o["seats"]), total(o)))


# ---- channel 1 (signed API: ?appKey&t&sign&data; replies {"ret": [...], "data": {"returnCode", ...}}) ------------

def mtop(fn):
    def answer(req):
        phone = account(req, 1)
        if not phone:
            return {"api": req.route, "ret": ["FAIL_SYS_SESSION_EXPIRED::SESSION过期"], "data": {}}
        token = req.cookies.get("_m_h5_tk", "").split("_")[0]
        sign = hashlib.md5("&".join((token, req.get("t"), req.get("appKey"), req.p.get("data", ""))).encode())
        if sign.hexdigest() != req.get("sign"):
            return {"api": req.route, "ret": ["FAIL_SYS_ILLEGAL_SIGN::非法签名"], "data": {}}
        rc, value = fn(req, json.loads(req.p.get("data") or "{}"))
        data = {"returnCode": "0", "returnValue": value} if rc == "0" else {"returnCode": rc, "returnMessage": value}
        return {"api": req.route, "ret": ["SUCCESS::调用成功"], "data": data}
    return answer


def ch1_check(req, d):
    """The login check before a lock: the account's phone and its pending order or lock."""
    s = screening_of(d.get("scheduleId"))
    if not s or "1" not in s["prices"]:
        return "1", "该场次不在本渠道销售"
    v = {"mtopSeatMap": {"userPhone": account(req, 1)}}
    if mine(req, 1, status=("ordered",)):
        v["unPayOrders"] = [{"tbOrderId": o["id"]} for o in mine(req, 1, status=("ordered",))]
    elif mine(req, 1, status=("locked",)):
        v["seatsLocked"] = [{"applyKey": o["id"]} for o in mine(req, 1, status=("locked",))]
    return "0", v


def ch1_release(key):
    def answer(req, d):
        found = mine(req, 1, d.get(key), ("locked", "ordered"))
        for o in found:
            release(o)
        return ("0", {}) if found else ("1", "订单不存在")
    return answer


def ch1_lock(req, d):
    o, err = lock(1, account(req, 1), d.get("scheduleId"), seat_keys(d.get("seatIDs")))
    if err:
        return "58009" if err == TAKEN else "1", err
    s, when = show(o)
    o["mobile"] = d.get("mobile") or o["phone"]
    return "0", {"scheduleId": s["id"], "mobile": o["mobile"], "applyKey": o["id"], "lockTime": str(o["time"]),
                 "seatCount": str(len(o["seats"])), "cinemaName": cinema(o)["name"], "showName": film(o)["name"],
                 "showTime": when.strftime("%Y-%m-%d %H:%M:%S"), "serviceFee": 0,
                 "orderParam": {"seatInfo": d.get("seatIDs"), "seatNames": d.get("seatNames", "")}}


def ch1_price(req, d):
    s = screening_of(d.get("scheduleId"))
    found = [o for o in mine(req, 1, status=("locked",)) if s and o["sid"] == s["id"]]
    if not found:
        return "1", "锁座已失效"
    return "0", {"oriTradeAmount": str(cents(found[-1])), "availableMarketingActivities": {}}


def ch1_pay(req, d):
    found = mine(req, 1, d.get("applyKey"), ("locked", "ordered"))
    if not found:
        return "1", "锁座已失效"
    o = found[0]
    if d.get("totalAmount") != str(cents(o)):
        return "100200", "订单金额有误，实际营销方案是%d" % cents(o)
    o["status"] = "ordered"
    return "0", {"status": "SUCCESS", "alipayUrl": req.base + "/ch1/cashier?order=" + o["id"], "alipayOrderId": o["id"],
                 "tbOrderId": o["id"], "quickPayment": "false"}


def ch1_paid(req, d):
    return "0", {"orders": [{"tradeNo": o["id"], "tbOrderId": o["id"],
                             "status": "TRADE_SUCCESS" if o["status"] == "paid" else "WAIT_BUYER_PAY"}
                            for o in mine(req, 1, status=("ordered", "paid"))]}


def ch1_codes(req, d):
    found = mine(req, 1, d.get("tbOrderId"), ("paid",))
    return ("0", {"codes": [{"name": "取票码", "code": code(found[0])}]}) if found else ("1", "订单未支付")


# ---- channel 2 (replies {"error": {code, message}} or {"data": ...}) ------------------------------------------------

def ch2_error(code_, message):
    return {"error": {"code": code_, "message": message}}


def ch2_schedule(req):
    if not account(req, 2):
        return ch2_error("401", "用户未登录")
    rows = [s for s in DB["screenings"] if s["cinemaid"] == req.get("cinemaId") and "2" in s["prices"]
            and str(day(s["day"])) == req.get("date")]
    return {"data": {"list": [{"seqNo": s["id"], "movieId": s["movieid"], "dt": str(day(s["day"])), "tm": s["time"],
                               "hallName": s["hall"], "price": s["prices"]["2"]} for s in rows]}}


def ch2_lock(req):
    if not account(req, 2):
        return ch2_error("401", "用户未登录")
    o, err = lock(2, account(req, 2), req.get("seqNo"), seat_keys(req.get("seats")))
    if err:
        return ch2_error("105104" if err == TAKEN else "105100", err)
    s, when = show(o)
    return {"data": {"id": o["id"], "seatNum": len(o["seats"]), "unitPrice": "%g" % o["unit"],
                     "needPayMoney": "%g" % total(o), "feeMoney": "0", "userPhone": o["phone"],
                     "cinemaName": cinema(o)["name"], "movieName": film(o)["name"], "movieId": s["movieid"],
                     "hallName": s["hall"], "cinemaInfo": {"takePlace": place(o)},
                     "show": {"dt": str(day(s["day"])), "tm": s["time"], "lang": s["lang"], "tp": ""}}}


def ch2_order_page(req):
    for o in mine(req, 2, req.get("orderId"), ("locked",)):
        o["status"] = "ordered"
    return cashier(req, 2, req.get("orderId"), "/ch2/paid?orderId=" + req.get("orderId"))


def ch2_codes(req):
    if not account(req, 2):
        return ch2_error("401", "用户未登录")
    return {"data": {"unconsumed": [{"id": o["id"], "originIdName": "订单号", "originId": o["id"],
                                     "exchangeCodeName": "取票码", "exchangeCode": code(o),
                                     "cinemaInfo": {"takePlace": place(o)}} for o in mine(req, 2, status=("paid",))]}}


# ---- channel 3 (replies {"status": 0, "data": ...}; 8 seat taken, 9 not logged in) ------------------------------

def ch3_create(req):
    if not account(req, 3):
        return {"status": 9, "msg": "未登录"}
    o, err = lock(3, account(req, 3), req.get("scheduleId"), seat_keys(req.get("seats")))
    if err:
        return {"status": 8 if err == TAKEN else 1, "msg": err}
    return {"status": 0, "msg": "ok", "data": {"orderId": o["id"]}}


def ch3_cancel(req):
    for o in mine(req, 3, req.get("orderId"), ("locked", "ordered")):
        release(o)
    return {"status": 0, "msg": "ok"}


def ch3_info(req):
    if not mine(req, 3, req.get("orderId")):
        return {"status": 1, "msg": "订单不存在"}
    return {"status": 0, "msg": "ok", "data": {"voucherData": {"activityList": [], "voucherList": []}}}


def ch3_pay(req):
    found = mine(req, 3, req.get("orderId"), ("locked", "ordered"))
    if not found:
        return {"status": 1, "msg": "订单不存在"}
    o = found[0]
    o["status"] = "ordered"
    s, when = show(o)
    wallet = "%s|%s|%d" % (o["id"], when.strftime("%Y%m%d%H%M%S"), cents(o))
    return {"status": 0, "msg": "ok", "data": {"urlPrefix": req.base + "/ch3/wallet", "params": {
        "orderId": o["id"], "extData": json.dumps({"wallet": wallet}), "itemInfo": json.dumps([{"id": s["movieid"]}]),
        "payAmount": str(cents(o)), "returnUrl": req.get("returnUrl")}}}


def ch3_wallet(req):
    oid = req.get("orderId")
    return cashier(req, 3, oid, req.get("returnUrl") or "/ch3/paid?orderId=" + oid)


def ch3_status(req):
    found = mine(req, 3, req.get("orderId"), ("paid",))
    if not found:
        return html("订单", "<div></div><p>订单未支付</p>")
    return html("订单", "<div><span>取票码:%s</span><span>#%s</span></div>" % (code(found[0]), place(found[0])))


# ---- channel 4 (replies {"code": "200"/"500"/"204", ...}; order and pay go through pages) -------------------------

def ch4_release(req):
    for o in mine(req, 4, req.get("token"), ("locked", "ordered")):
        release(o)
    return {"code": "200", "msg": "ok"}


def ch4_lock(req):
    if not account(req, 4):
        return {"code": "401", "msg": "未登录"}
    s = screening_of(req.get("movieShowId"))
    sid = s and s["id"]
    pending = [o for o in mine(req, 4, status=("ordered",)) if o["sid"] == sid]
    if pending:
        return {"code": "204", "msg": {"unpaidOrderError": {
            "cancelUrl": req.base + "/ch4/order/release?token=" + pending[0]["id"]}}}
    for o in mine(req, 4, status=("locked",)):
        if o["sid"] == sid:
            release(o)
    o, err = lock(4, account(req, 4), sid, seat_keys(req.get("seatIds")))
    return {"code": "500", "msg": err} if err else {"code": "200", "seatIds": req.get("seatIds")}


def ch4_order_page(req):
    s = screening_of(req.get("showId"))
    found = [o for o in mine(req, 4, status=("locked",)) if s and o["sid"] == s["id"]]
    if not found:
        return html("确认订单", "<p>锁座已失效</p>")
    o = found[-1]
    return html("确认订单", "<p>%s %s</p><p>总价 <span id=\"price\">¥%g</span></p><p>场次 <span id=\"session\">%s</span></p>"
                "<form method=\"post\" action=\"/ch4/order/submit\"><input type=\"hidden\" name=\"order\" value=\"%s\">"
                "<button type=\"submit\">提交订单</button></form>"
                % (film(o)["name"], " ".join(o["seats"]), total(o), req.get("showId"), o["id"]))


def ch4_submit(req):
    found = mine(req, 4, req.get("order"), ("locked",))
    if not found:
        return html("确认订单", "<p>锁座已失效</p>")
    found[0]["status"] = "ordered"
    return redirect(req, "/ch4/pay/" + found[0]["id"])


def ch4_pay_page(req):
    return cashier(req, 4, req.get("id"), "/ch4/order/" + req.get("id"))


def ch4_order_detail(req):
    found = mine(req, 4, req.get("id"))
    if not found:
        return html("订单详情", "<p>订单不存在</p>")
    o = found[0]
    return html("订单详情", "<p>订单号 %s</p><p>%s</p><p>%s</p>"
                % (o["id"], {"paid": "已付款"}.get(o["status"], "待付款"), code(o)))


def ch4_myorders(req):
    if not account(req, 4):
        return {"code": "401", "msg": "未登录"}
    rows = [{"orderId1": o["id"], "orderId2": "", "statusText": {"paid": "已付款"}.get(o["status"], "待付款")}
            for o in mine(req, 4, status=("ordered", "paid"))]
    return {"code": "200", "data": {"moduleInfoList": [{"moduleName": "mylist", "moduleData": {"data": {"list": rows}}}]}}


def ch4_status(req):
    found = mine(req, 4, req.get("orderId"), ("paid",))
    if not found:
        return html("出票状态", "<p>订单未支付</p>")
    return html("出票状态", "<span id=\"code\">取票码:%s#%s</span>" % (code(found[0]), place(found[0])))


# ---- channel 5 (replies {"ret": "0", "msg": "success", ...}; -3 seat taken; prices in cents) ----------------------

def ch5_create(req):
    if not account(req, 5):
        return {"ret": "-1", "msg": "未登录"}
    o, err = lock(5, account(req, 5), req.get("mpId"), seat_keys(req.get("seatlable")))
    if err:
        return {"ret": "-3" if err == TAKEN else "-1", "msg": err}
    o["mobile"] = req.get("phone")
    s, when = show(o)
    return {"ret": "0", "msg": "success", "seatinfo": {
        "sTempOrderID": o["id"], "sMpID": s["id"], "sPlayTime": when.strftime("%Y-%m-%d %H:%M"),
        "iUnitPrice": str(int(round(o["unit"] * 100))), "iTotalFee": str(cents(o)), "iLockValidTime": "900",
        "sSeatLable": req.get("seatlable")}}


def ch5_pay(wx):
    def answer(req):
        found = mine(req, 5, req.get("oid"), ("locked", "ordered"))
        ok = found and sessions().get(req.get("uid"), {}).get("ch") == 5 and abs(float(req.get("s", "0")) - total(found[0])) < 0.01
        if ok:
            found[0]["status"] = "ordered"
        url = req.base + "/ch5/cashier?order=" + found[0]["id"] if ok else ""
        return {"ret": "0", "msg": "success", "data": {"payParameter": {"url": url}}} if wx else url
    return answer


def ch5_status(req):
    found = mine(req, 5, req.get("orderId"))
    if not found:
        return {"ret": "-1", "msg": "订单不存在"}
    o = found[0]
    return {"ret": "0", "msg": "success", "data": {"iState": "6" if o["status"] == "paid" else "1",
                                                   "sExchangeAddr": place(o), "seatInfo": [{"cdKey": code(o)}]}}


# ---- channel 11 (replies {"status": 0, "msg": "ok", "data": ...}) -------------------------------------------------

def ch11_login_error():
    return {"status": -23105, "msg": "请重新登录"}


def ch11_schedule(req):
    s = screening_of(req.get("id"))
    if not s or "11" not in s["prices"]:
        return {"status": -1, "msg": "该场次不在本渠道销售"}
    h, m = s["time"].split(":")
    at = datetime.datetime.combine(day(s["day"]), datetime.time(int(h), int(m)))
    return {"status": 0, "msg": "ok", "data": {"schedule": {
        "id": s["id"], "showAt": int(at.timestamp() * 1000), "price": {"maizuo": num(s["prices"]["11"]), "premium": 0},
        "film": {"id": s["movieid"], "name": find("films", "id", s["movieid"])["name"]},
        "cinema": {"id": s["cinemaid"], "name": find("cinemas", "id", s["cinemaid"])["name"]}, "hall": s["hall"]}}}


def ch11_new(req):
    if not account(req, 11):
        return ch11_login_error()
    pending = mine(req, 11, status=("locked", "ordered"))
    if pending:
        return {"status": 23124, "msg": "您有未完成的订单", "data": {"preorder": {"id": pending[0]["id"]}}}
    seat = json.loads(req.get("seat", "{}"))
    o, err = lock(11, account(req, 11), seat.get("schedule", {}).get("id"), [seat_key(x) for x in seat.get("seats", [])])
    if err:
        return {"status": -23200, "msg": err}
    o["mobile"], o["raw"] = req.get("mobile"), seat["seats"]
    return {"status": 0, "msg": "ok", "data": {"preorder": {"id": o["id"]}}}


def ch11_cancel(req):
    found = mine(req, 11, req.get("id"), ("locked", "ordered"))
    for o in found:
        release(o)
    return {"status": "0", "msg": "ok"} if found else {"status": "-1", "msg": "订单不存在"}


def ch11_preorder(req):
    """GET: the preorder with its price; POST with "pay": the pay request for it."""
    found = mine(req, 11, req.get("id"), ("locked", "ordered"))
    if not found:
        return ch11_login_error() if not account(req, 11) else {"status": "-1", "msg": "订单不存在"}
    o = found[0]
    if req.get("pay"):
        if abs(float(json.loads(req.get("pay")).get("summation", 0)) - total(o)) >= 0.01:
            return {"status": "-1", "msg": "金额不符"}
        o["status"] = "ordered"
        return {"status": "0", "msg": "ok", "data": {"preorder": {"id": o["id"]}}}
    s, when = show(o)
    return {"status": "0", "msg": "ok", "data": {"preorder": {"id": o["id"], "summation": num(total(o)), "seat": {
        "seats": o.get("raw", o["seats"]),
        "schedule": {"price": {"maizuo": num(o["unit"]), "premium": 0}, "film": {"id": s["movieid"]}}}}}}


def ch11_discount(req):
    if not mine(req, 11, req.get("id")):
        return ch11_login_error()
    # FilmLoader.applyDiscount cuts the text between "data": and ,"msg": so this reply keeps that order, unspaced
    return json.dumps({"status": "0", "data": {"discount": {"isDiscount": False, "value": 0}}, "msg": "ok"},
                      separators=(",", ":"))


def ch11_orders(req):
    if not account(req, 11):
        return ch11_login_error()
    return {"status": 0, "msg": "ok", "data": {"orders": [
        {"id": o["id"], "status": 2 if o["status"] == "paid" else 1,
         "seat": {"schedule": {"item": {"code": code(o), "help": {"message": place(o)}}}}}
        for o in mine(req, 11, status=("ordered", "paid"))]}}


def ch11_user(req):
    return {"status": "0", "msg": "ok"} if account(req, 11) else ch11_login_error()


ROUTES = {
    "ch1/api/seat.check": mtop(ch1_check),
    "ch1/api/user.phone": mtop(lambda req, d: ("0", {"userPhone": account(req, 1)})),
    "ch1/api/order.cancel": mtop(ch1_release("tbOrderId")),
    "ch1/api/seat.unlock": mtop(ch1_release("applyKey")),
    "ch1/api/seat.lock": mtop(ch1_lock),
    "ch1/api/order.price": mtop(ch1_price),
    "ch1/api/order.pay": mtop(ch1_pay),
    "ch1/api/order.paid": mtop(ch1_paid),
    "ch1/api/order.codes": mtop(ch1_codes),
    "ch1/api/user.check": mtop(lambda req, d: ("0", {"userPhone": account(req, 1)})),
    "ch1/cashier": lambda req: cashier(req, 1, req.get("order"), "/ch1/paid?alipay_trade_no=" + req.get("order")),
    "ch2/schedule": ch2_schedule,
    "ch2/order/lock": ch2_lock,
    "ch2/order": ch2_order_page,
    "ch2/order/codes": ch2_codes,
    "ch3/order/create": ch3_create,
    "ch3/order/cancel": ch3_cancel,
    "ch3/order/info": ch3_info,
    "ch3/pay": ch3_pay,
    "ch3/cashier": ch3_wallet,
    "ch3/wallet": ch3_wallet,
    "ch3/order/status": ch3_status,
    "ch4/order/release": ch4_release,
    "ch4/seat/lock": ch4_lock,
    "ch4/order": ch4_order_page,
    "ch4/order/submit": ch4_submit,
    "ch4/pay/*": ch4_pay_page,
    "ch4/order/*": ch4_order_detail,
    "ch4/myorders": ch4_myorders,
    "ch4/order/status": ch4_status,
    "ch5/order/create": ch5_create,
    "ch5/order/status": ch5_status,
    "ch5/cgi/pay/alipay": ch5_pay(False),
    "ch5/cgi/wxpay/wxwappay": ch5_pay(True),
    "ch5/cashier": lambda req: cashier(req, 5, req.get("order"), "/ch5/paid?orderId=" + req.get("order")),
    "ch11/schedule": ch11_schedule,
    "ch11/preorder/new": ch11_new,
    "ch11/preorder/cancel": ch11_cancel,
    "ch11/preorder": ch11_preorder,
    "ch11/preorder/discount": ch11_discount,
    "ch11/orders": ch11_orders,
    "ch11/user": ch11_user,
    "ch11/cashier": lambda req: cashier(req, 11, req.get("id"), "/ch11/paid?orderId=" + req.get("id")),
}
for _ch in CHANNELS:
    ROUTES.update({"ch%d/login" % _ch: login_page(_ch), "ch%d/home" % _ch: home_page(_ch),
                   "ch%d/logout" % _ch: logout_page(_ch), "ch%d/paid" % _ch: paid_page(_ch)})
