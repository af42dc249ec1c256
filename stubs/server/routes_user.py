"""Stand-in for the server's user pages: SMS codes (108; the code is written to the stand-in's log, where a tester
reads it), sign-in by phone + code (109) or by a WeChat/QQ profile (36), profile edit (164), coupons and code
exchange (113, 145), messages (28, 29), promotions and joining them (110, 111, 112), about text (120) and
feedback (158).
"""
import datetime, hashlib, random
import server
from server import DB, ok, day, find, user_json

CODES = {}  # phone -> last SMS code sent


def user(req):
    return find("users", "uid", req.get("uid")) or {}


def new_user(**fields):
    uid = str(max(int(x["uid"]) for x in DB["users"]) + 1) if DB["users"] else "10001"
    u = dict(uid=uid, istmpuser="0", integral="0", token=hashlib.md5(uid.encode()).hexdigest()[:16], **fields)
    DB["users"].append(u)
    return u


def sign_in(req, u):
    u["lastlogin"] = datetime.datetime.now().strftime("%Y-%m-%d %H:%M:%S")
    return user_json(req, u)


# ---- sign-in ---------------------------------------------------------------------------------------------------

def sms_code(req):
    phone = req.get("phone")
    if len(phone) != 11 or not phone.isdigit():
        return {"status": 400}
    CODES[phone] = "%06d" % random.randint(0, 999999)
    if server.LOG:
        server.LOG.write("SMS code for %s: %s\n" % (phone, CODES[phone]))
        server.LOG.flush()
    return {"status": 200}


def sms_verify(req):
    phone = req.get("phone")
    if not phone or CODES.get(phone) != req.get("code"):
        return {"error": "1", "issignerror": "0", "msg": "wrong code"}
    del CODES[phone]
    u = find("users", "phone", phone) or new_user(phone=phone, wqstatus="3", nickname="")
    return sign_in(req, u)


def third_login(req):
    openid = req.get("openid")
    if not openid:
        return {"error": "1", "issignerror": "0", "msg": "no openid"}
    u = find("users", "openid", openid) or new_user(openid=openid, wqstatus="1", nickname=req.get("nickname"),
                                                    headimg=req.get("headimgurl"))
    return sign_in(req, u)


# ---- profile ---------------------------------------------------------------------------------------------------

def profile_update(req):
    u = user(req)
    for key in ("nickname", "sex", "usecity", "birthday", "hobby"):
        if req.get(key):
            u[key] = req.get(key)
    if "file" in req.files:
        u["headimg"] = "/img/head_%s_%d.png" % (u.get("uid"), len(req.files["file"]))
    return {"userdate": {"usecity": u.get("usecity", ""), "sex": u.get("sex", ""), "birthday": u.get("birthday", ""),
                         "hobby": u.get("hobby", ""), "nickname": u.get("nickname", ""),
                         "headurl": req.img(u.get("headimg", "")), "userid": u.get("uid", "")}}


# ---- coupons ---------------------------------------------------------------------------------------------------

def coupons(uid):
    return DB.setdefault("user_coupons", {}).setdefault(uid, [dict(c) for c in DB["coupons"] if c["uid"] == uid])


def usable(uid):
    return [c for c in coupons(uid) if c.get("status", "0") == "0" and c["start"] <= 0 <= c["end"]]


def use_coupon(o, cid):
    """An unpaid order (film or show) takes one of its user's usable coupons, or drops its coupon for "0" or none."""
    if o["status"] != "0" or cid not in ("", "0") and cid not in [c["id"] for c in usable(o["uid"])]:
        return False
    o["cdkeyid"] = "" if cid == "0" else cid
    return True


def cdkey_json(o):
    """An order's coupon as Cdkey.parse reads it; its price comes off the order's total. exchange "1": the order is
    unpaid and its user has a usable coupon."""
    c = next((c for c in usable(o["uid"]) if c["id"] == o.get("cdkeyid")), None)
    exchange = "1" if o["status"] == "0" and usable(o["uid"]) else "0"
    return {"cdkeyid": c["id"] if c else "", "cdname": c["name"] if c else "", "price": c["price"] if c else "",
            "color": "", "exchange": exchange}


def coupon_json(c, chosen=()):
    """is "1": the coupon the order in hand holds (the ids the reward page sends under the key "")."""
    return {"id": c["id"], "cdname": c["name"], "cddesc": c["desc"], "cdstart": str(day(c["start"])),
            "cdend": str(day(c["end"])), "status": c.get("status", "0"), "is": "1" if c["id"] in chosen else "0",
            "desc": c["desc"],
            "userkey_type": c.get("type", "1"), "price": c["price"], "source": c.get("source", "")}


def lottery(req):
    step = max(req.int("step", 10), 1)
    p = req.int("page", 0)
    rows = coupons(req.get("uid"))[p * step:(p + 1) * step]
    return ok(page=str(p), lottery=[coupon_json(c, req.get("").split(",")) for c in rows], notice=DB["coupon_notice"])


def exchange(req):
    key = find("cdkeys", "cdkey", req.get("cdkey"))
    phone = req.get("phone")
    if not phone or CODES.get(phone) != req.get("code"):
        return {"status": "1", "msg": "验证码错误"}
    if key is None or key.get("used"):
        return {"status": "2", "msg": "兑换码无效"}
    del CODES[phone]
    key["used"] = req.get("uid")
    mine = coupons(req.get("uid"))
    mine.insert(0, dict(key["coupon"], id="c%d" % (len(mine) + 100), uid=req.get("uid")))
    return {"status": "3", "msg": "", "notice": DB["coupon_notice"], "lottery": [coupon_json(c) for c in mine]}


# ---- messages --------------------------------------------------------------------------------------------------

def messages(req):
    gone = DB.setdefault("deleted_messages", {}).setdefault(req.get("uid"), [])
    rows = [m for m in DB["messages"] if m["uid"] in ("", req.get("uid")) and m["notifyid"] not in gone]
    step = max(req.int("step", 10), 1)
    p = req.int("page", 0)
    return ok(page=str(p), messages=[dict(m, pushtime=str(day(m["day"]))) for m in rows[p * step:(p + 1) * step]])


def delete_message(req):
    gone = DB.setdefault("deleted_messages", {}).setdefault(req.get("uid"), [])
    found = any(m["notifyid"] == req.get("notifyid") for m in DB["messages"]) and req.get("notifyid") not in gone
    if found:
        gone.append(req.get("notifyid"))
    return ok(deleted="1" if found else "0")


# ---- promotions ------------------------------------------------------------------------------------------------

def joined(uid):
    return DB.setdefault("joined_activities", {}).setdefault(uid, [])


def activity_json(req, a):
    return {"id": a["id"], "name": a["name"], "starttime": str(day(a["start"])) + " 00:00:00",
            "endtime": str(day(a["end"])) + " 23:59:59", "image": req.img(a["image"]),
            "has_add": "1" if a["id"] in joined(req.get("uid")) else "0",
            "period": "3" if a["start"] > 0 else "0" if a["end"] < 0 else "1",  # coming, over, going
            "acttype": a["acttype"], "action": a["action"],
            "theme": a["theme"], "moviename": a["moviename"]}


def active_list(req):
    step, p = 10, req.int("page", 0)
    return ok(activitys=[activity_json(req, a) for a in DB["activities"][p * step:(p + 1) * step]])


def gift_code(req, a):
    """The code of a joined promotion's gift: gifttype "2" gives a code, "1" binds the gift to the user's phone."""
    return "GIFT" + a["id"] + req.get("uid") if a["gifttype"] == "2" else ""


def activity_details(req):
    a = find("activities", "id", req.get("aid"))
    if a is None:
        return {"error": "1", "errorMsg": "活动不存在"}
    out = activity_json(req, a)
    out.update(briefly=a["action"]["intro"], explain=a["name"] + " " + a["period"], gifttype=a["gifttype"],
               code=gift_code(req, a) if out["has_add"] == "1" else "")
    return {"error": "0", "errorMsg": "", "activitydetails": out}


def activity_add(req):
    a = find("activities", "id", req.get("aid"))
    if a is None or not user(req).get("phone"):
        return {"error": "1", "errorMsg": "请先绑定手机号"}
    if a["id"] not in joined(req.get("uid")):
        joined(req.get("uid")).append(a["id"])
    return {"error": "0", "errorMsg": "", "code": gift_code(req, a)}


# ---- about, feedback -------------------------------------------------------------------------------------------

def about_us(req):
    return {"info": DB["service_phone"], "content": DB["about_text"]}


def feedback(req):
    if not req.get("Content"):
        return {"status": "1"}
    DB.setdefault("feedback", []).append({"uid": req.get("uid"), "contact": req.get("Contact"),
                                          "content": req.get("Content")})
    return {"status": "0"}


ROUTES = {
    "v1/user/get_sms_code": sms_code,
    "v1/user/user_login_sms_verify": sms_verify,
    "v1/user/user_tempweixin_login": third_login,
    "v1/user/usermessage_update": profile_update,
    "v1/user/user_lottery": lottery,
    "v1/user/exchange_cdkey": exchange,
    "v2/message/user": messages,
    "v2/message/del": delete_message,
    "v1/actives/active_list": active_list,
    "v1/actives/activity_details": activity_details,
    "v1/actives/activity_add": activity_add,
    "v1/system/aboutus": about_us,
    "v1/system/problem": feedback,
}
