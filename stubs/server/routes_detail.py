"""Stand-in for the server's film detail answers: film info (code 7), comments with their labels (17), one label's
comments (170), a comment's replies (171), writing a comment (172, and 121 from the share page), praising a comment
(173), replying (174) and "want to see" (26). Comments, replies and praises sent by the app are kept in memory.
"""
import datetime
from server import DB, find
from routes_start import likes


def now():
    return datetime.datetime.now().strftime("%Y-%m-%d %H:%M")


def comments(movieid):
    return DB.setdefault("comments", {}).setdefault(movieid, [])


def nick(req, uid):
    u = find("users", "uid", uid)
    return req.get("nickname") or (u or {}).get("nickname", "")


def grade(c):
    try:
        return float(c["grade"] or 0)
    except ValueError:
        return 0.0


def in_label(c, label):
    """data.json's comment_labels: "all" takes every comment, "long" the long ones, min/max a range of rated ones."""
    if label.get("all"):
        return True
    if label.get("long"):
        return c.get("islong") == "1"
    return grade(c) > 0 and label.get("min", 0) <= grade(c) <= label.get("max", 10)


def comment_json(req, c, movieid):
    """A comment as ShortComment, LongComment, UidComment and CommentDetail read it."""
    praised = "1" if req.get("uid") in c["praises"] else "0"
    return {"id": c["commentid"], "commentid": c["commentid"], "movieid": movieid, "context": c["context"],
            "nickname": c["nickname"], "image": req.img(c.get("image", "")), "grade": c["grade"],
            "iswatch": c.get("iswatch", "0"), "islong": c.get("islong", "0"), "modifytime": c["modifytime"],
            "praisecount": str(len(c["praises"])), "relynum": str(len(c["replies"])), "sharecount": "0",
            "commentcount": str(len(c["replies"])), "moviename": (find("films", "id", movieid) or {}).get("name", ""),
            "userPraisecount": praised, "ispraise": praised, "flag": "0"}


def film_info(req):
    """Code 7, read by MovieDetail.paser."""
    f = find("films", "id", req.get("movieid"))
    if f is None:
        return {"error": 1, "msg": "no such film"}
    d = DB["film_details"].get(f["id"], {})
    released = datetime.date.today() + datetime.timedelta(days=f["release"])
    out = {k: f.get(k, "") for k in ("name", "grade", "director", "starring", "type", "mtime", "doubangrade",
                                      "mtimegrade", "maoyanusergrade", "msg")}
    out.update({k: d.get(k, "") for k in ("movietype2", "area", "language", "info", "maoyanexpertgrade")})
    out.update(movieid=f["id"], error=0, booking=1 if f["release"] <= 0 else 0,
               released=str(released) + " 00:00:00", pic=req.img("/img/film_%s.png" % f["id"]),
               scenes=req.img("/img/scene_%s.png" % f["id"]),
               imgs=",".join(req.img("/img/still_%s_%d.png" % (f["id"], i + 1)) for i in range(d.get("stills", 0))),
               like=str(f.get("like", 0) + len(likes(f["id"]))), playcount=str(f.get("playcount", 0)),
               commentcount=len(comments(f["id"])),
               taobaovideo=trailers(req, f))
    return out


def trailers(req, f):
    """The film's trailer URLs (the detail page's and the films list's "taobaovideo")."""
    n = DB["film_details"].get(f["id"], {}).get("trailers", 0)
    return [req.base + "/video/trailer_%s_%d.mp4" % (f["id"], i + 1) for i in range(n)]


def film_comments(req):
    """Code 17, read by MovieCommentsTotal.parser: labels with their counts, the long and short comments (newest
    first, five each) and the user's own comment."""
    movieid, uid = req.get("movieid"), req.get("uid")
    rows = comments(movieid)[::-1]
    longs = [c for c in rows if c.get("islong") == "1"]
    shorts = [c for c in rows if c.get("islong") != "1"]
    return {"status": "0", "data": {
        "comments_lable": [{"0": l["name"], "1": str(len([c for c in rows if in_label(c, l)]))}
                           for l in DB["comment_labels"]],
        "long": {"number": str(len(longs)), "data": [comment_json(req, c, movieid) for c in longs[:5]]},
        "short": {"number": str(len(shorts)), "data": [comment_json(req, c, movieid) for c in shorts[:5]]},
        "uid_comment": [comment_json(req, c, movieid) for c in rows if uid and c.get("uid") == uid][:1],
        "commentcount": str(len(rows))}}


def label_comments(req):
    """Code 170, read by CommentDetailTotal.parse: one label's comments, ten a page, pages counted from 0."""
    movieid, page = req.get("movieid"), req.int("page", 0)
    label = next((l for l in DB["comment_labels"] if l["name"] == req.get("lable")), {"all": True})
    rows = [c for c in comments(movieid)[::-1] if in_label(c, label)]
    return {"status": "0", "page": str(page), "data": [comment_json(req, c, movieid) for c in rows[page * 10:page * 10 + 10]]}


def save_comment(req, text):
    """The user's comment on the film: written anew, or changed when the user has one."""
    movieid, uid = req.get("movieid"), req.get("uid")
    if not movieid or not uid or not text:
        return None
    c = next((c for c in comments(movieid) if c.get("uid") == uid), None)
    if c is None:
        ids = [int(c["commentid"]) for cs in DB["comments"].values() for c in cs]
        c = {"commentid": str(max(ids + [0]) + 1), "uid": uid, "islong": "0", "iswatch": "0", "praises": [], "replies": []}
        comments(movieid).append(c)
    c.update(context=text, grade=req.get("grade", "0"), nickname=nick(req, uid), modifytime=now(),
             image=req.get("headmsg") or (find("users", "uid", uid) or {}).get("headimg", ""))
    return c


def add_comment(req):
    """Code 172; MovieDetailActivity and MovieCommentDetailActivity read "status"."""
    return {"status": "0" if save_comment(req, req.get("context")) else "1"}


def share_comment(req):
    """Code 121 (CommentShareActivity); BeanFactory reads result.commentid."""
    c = save_comment(req, req.get("content"))
    return {"status": "0" if c else "1", "result": {"commentid": c["commentid"] if c else ""}}


def find_comment(req):
    return next((c for c in comments(req.get("movieid")) if c["commentid"] == req.get("commentid")), None)


def replies(req):
    """Code 171, read by CommentReplyTotal.parse: ten a page, oldest first."""
    c, page = find_comment(req), req.int("page", 0)
    rows = c["replies"][page * 10:page * 10 + 10] if c else []
    return {"status": "0" if c else "1", "page": str(page), "data": [
        {"image": req.img(r.get("image", "")), "replynickname": r["nickname"], "context": r["context"],
         "replytime": r["time"]} for r in rows]}


def praise(req):
    """Code 173: the user's praise is added, or taken back when given before."""
    c, uid = find_comment(req), req.get("uid")
    if not c or not uid:
        return {"status": "1"}
    if uid in c["praises"]:
        c["praises"].remove(uid)
    else:
        c["praises"].append(uid)
    return {"status": "0"}


def add_reply(req):
    """Code 174."""
    c, uid = find_comment(req), req.get("uid")
    if not c or not uid or not req.get("context"):
        return {"status": "1"}
    c["replies"].append({"uid": uid, "nickname": nick(req, uid), "context": req.get("context"), "time": now(),
                         "image": req.get("headmsg") or (find("users", "uid", uid) or {}).get("headimg", "")})
    return {"status": "0"}


def like(req):
    """Code 26 (MovieDetailActivity, ComingFilmAdapter): toggles the user's "want to see". type "0" = now wanted,
    "1" = no longer; like is the count before the change, which the detail screen then moves by one."""
    movieid, uid = req.get("movieid"), req.get("uid")
    f = find("films", "id", movieid)
    if f is None or not uid:
        return {"status": "1", "movieid": movieid}
    before = f.get("like", 0) + len(likes(movieid))
    if uid in likes(movieid):
        likes(movieid).remove(uid)
        kind = "1"
    else:
        likes(movieid).append(uid)
        kind = "0"
    return {"status": "0", "type": kind, "movieid": movieid, "like": str(before)}


ROUTES = {
    "v1/movie/movie_info": film_info,
    "v1/movie/movie_comments_upgrade": film_comments,
    "v1/movie/movie_comments_lable": label_comments,
    "v1/movie/comment_replys": replies,
    "v1/movie/add_comment": add_comment,
    "v1/movie/comment_praise": praise,
    "v1/movie/add_reply": add_reply,
    "v1/movie/save_movie_user_comment": share_comment,
    "v2/movies/like": like,
}
