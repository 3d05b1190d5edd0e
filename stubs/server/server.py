# Stands in for the app's back-end server: answers the /?ct=..&ac=.. calls from data.json, state in memory.
import hashlib
import json
import os
import struct
import sys
import threading
import time
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8") as f:
    DB = json.load(f)
DB["favourites"] = []  # {"id", "gid"}
STATE = {"current": "101", "next_id": 500}
LOCK = threading.Lock()
HANDLERS = {}
SIGN_SALT = "YOUR_SIGN_SALT"  # the salt of MessageUtil


def call(ct, ac):
    def register(fn):
        HANDLERS[(ct, ac)] = fn
        return fn
    return register


def code(data=None, message="", ok=True):
    return {"code": 1 if ok else 0, "message": message, "msg": message, "data": data}


def codes(items, key="data", p=1, message=""):
    reply = {"code": 1, "message": message, "msg": message, "data": [], "list": [], "p": p, "max_p": 1}
    reply[key] = items
    return reply


def fail(message):
    return {"code": 0, "message": message, "msg": message}


def del_result(message, ok=True):
    return {"code": 1 if ok else 0, "msg": message}


def new_id(prefix):
    STATE["next_id"] += 1
    return prefix + str(STATE["next_id"])


def game_item(base, gid):
    g = DB["games"][gid]
    return {"id": gid, "name": g["name"], "icon": f"{base}/static/{gid}.png", "aurl": aurl(base, gid),
            "packageName": g["android_package"]}


def aurl(base, gid):
    if DB["games"][gid]["system_type"] == "2":
        return f"{base}/?ct=app&ac=h5_game&gid={gid}"
    return f"{base}/static/{gid}.apk"


def goods_model(item, role=""):
    return {"id": item["id"], "value": item.get("value", ""), "name": item["name"], "role": item.get("role", role)}


def top_detail(base, gid):
    g = DB["games"][gid]
    fav = next((f for f in DB["favourites"] if f["gid"] == gid), None)
    detail = {k: v for k, v in g.items() if k not in ("fenlei", "content")}
    detail.update({
        "code": 1, "message": "", "id": gid, "icon": f"{base}/static/{gid}.png", "aurl": aurl(base, gid),
        "fenxiang": f"{base}/?ct=app&ac=h5_game&gid={gid}",
        "shoucang": "1" if fav else "0", "shoucang_id": fav["id"] if fav else "",
        "servers": codes(DB["servers"].get(gid, [])),
        "region_arr": [goods_model(r) for r in DB["regions"].get(gid, [])],
        "money_detail_arr": [goods_model(m) for m in DB["money"].get(gid, [])],
    })
    return detail


@call("app", "game_info1")
def game_info1(p, base):
    g = DB["games"][STATE["current"]]
    return code({"name": g["name"], "summary": g["summary"], "content": g["content"]})


@call("app", "get_lb")
def get_lb(p, base):
    return code(f"LB-{p.get('id', '')}-{p.get('uid', '')}-{p.get('t', '')[-4:]}", "领取成功")


@call("app", "game_list")
def game_list(p, base):
    return code(game_item(base, next(iter(DB["games"]))))


@call("app", "paihang")
def paihang(p, base):
    return codes([game_item(base, gid) for gid in DB["games"]], p=int(p.get("page") or 1))


@call("app", "fenlei_game")
def fenlei_game(p, base):
    items = [game_item(base, gid) for gid, g in DB["games"].items() if g["fenlei"] == p.get("type")]
    return {"code": 1, "message": "", "data": items, "p": int(p.get("page") or 1), "max_p": 1}


@call("app2021", "gameinfo_content")
def gameinfo_content(p, base):
    return {"code": 1, "message": "", "content": DB["games"][STATE["current"]]["content"]}


@call("gm", "bind_game")
def bind_game(p, base):
    items = [{"icon": f"{base}/static/{gid}.png", "id": gid, "name": DB["games"][gid]["name"]}
             for gid in DB["bound"].get(p.get("type", ""), [])]
    return codes(items, key="list")


@call("gm", "del_role")
def del_role(p, base):
    gid = p.get("shouyou_id", "")
    found = False
    for games in DB["bound"].values():
        if gid in games:
            games.remove(gid)
            found = True
    return del_result("删除成功") if found else del_result("角色不存在", ok=False)


@call("gm", "top_detail")
def gm_top_detail(p, base):
    gid = p.get("id", "")
    return code(top_detail(base, gid)) if gid in DB["games"] else fail("游戏不存在")


@call("app", "hot_top_detail")
def hot_top_detail(p, base):
    gid = p.get("id", "")
    return top_detail(base, gid) if gid in DB["games"] else fail("游戏不存在")


@call("gm", "role_list")
def role_list(p, base):
    return {"code": 1, "message": "", "msg": "", "list": [goods_model(r) for r in DB["roles"].get(p.get("id", ""), [])]}


@call("gm", "goods_search")
def goods_search(p, base):
    name = p.get("name", "")
    return code([goods_model(g) for g in DB["goods"].get(p.get("id", ""), []) if name in g["value"]])


def check_order(p, table, key, what):
    """Returns the first thing wrong with a send_goods / recharge order, or None."""
    gid = p.get("shouyou_id", "")
    if gid not in DB["games"]:
        return "游戏不存在"
    if not any(r["id"] == p.get("region_id") for r in DB["regions"].get(gid, [])):
        return "区服不存在"
    if not any(p.get("role") in (r["id"], r["role"]) for r in DB["roles"].get(gid, [])):
        return "角色不存在"
    if not any(item["id"] == p.get(key) for item in DB[table].get(gid, [])):
        return what + "不存在"
    return None


@call("gm", "send_goods")
def send_goods(p, base):
    wrong = check_order(p, "goods", "goods_id", "物品")
    return del_result(wrong, ok=False) if wrong else del_result("发送成功")


@call("gm", "recharge")
def recharge(p, base):
    wrong = check_order(p, "money", "money", "充值项")
    return del_result(wrong, ok=False) if wrong else del_result("充值成功")


@call("gm", "open_role")
def open_role(p, base):
    gid, role = p.get("shouyou_id", ""), p.get("role", "")
    if gid not in DB["games"]:
        return del_result("游戏不存在", ok=False)
    if not role:
        return del_result("角色名不能为空", ok=False)
    DB["roles"].setdefault(gid, []).append({"id": new_id("r"), "value": "", "name": "", "role": role})
    return del_result("已开通角色" + role)


@call("user", "info")
def user_info(p, base):
    u = DB["user"]
    return code({k: u[k] for k in ("uid", "gm_unbind_num", "xiyou_unbind_num", "gm_vip1")})


@call("app", "shoucang_add")
def shoucang_add(p, base):
    gid = p.get("id", "")
    if gid not in DB["games"]:
        return fail("游戏不存在")
    fav = next((f for f in DB["favourites"] if f["gid"] == gid), None)
    if not fav:
        fav = {"id": new_id(""), "gid": gid}
        DB["favourites"].append(fav)
    return code(fav["id"], "收藏成功")


@call("app", "shoucang_del")
def shoucang_del(p, base):
    fav = next((f for f in DB["favourites"] if f["id"] == p.get("id")), None)
    if not fav:
        return fail("收藏不存在")
    DB["favourites"].remove(fav)
    return code("", "已取消收藏")


@call("app2021", "qun_info")
def qun_info(p, base):
    gid = p.get("id", "")
    if gid not in DB["groups"]:
        return fail("游戏不存在")
    return code(dict(DB["groups"][gid], url=f"{base}/?ct=app2021&ac=qun_page&id={gid}"))


def pinglun(c):
    return {k: c[k] for k in ("id", "nickname", "content", "point", "create_time")}


@call("app", "pinglun_list")
def pinglun_list(p, base):
    pid = p.get("pid") or "0"
    items = DB["comments"].get(p.get("id", ""), [])
    return codes([pinglun(c) for c in items if pid == "0" or c["pid"] == pid])


@call("app", "sub_pinglun")
def sub_pinglun(p, base):
    items = sorted(DB["comments"].get(p.get("id", ""), []), key=lambda c: c["create_time"], reverse=True)
    return codes([pinglun(c) for c in items[:3]])


@call("app", "pinglun_add")
def pinglun_add(p, base):
    gid = p.get("id", "")
    if gid not in DB["games"]:
        return fail("游戏不存在")
    if not p.get("content", "").strip():
        return fail("评论内容不能为空")
    cid = new_id("c")
    DB["comments"].setdefault(gid, []).append({
        "id": cid, "pid": p.get("pid") or "0", "nickname": DB["user"]["nickname"], "content": p["content"],
        "point": p.get("point") or "5", "create_time": time.strftime("%Y-%m-%d %H:%M:%S")})
    return code(cid, "评论成功")


def check_sign(p):
    """Returns what is wrong with a call signed with md5(uid + t + salt), or None."""
    uid = p.get("uid", "")
    if uid != DB["user"]["uid"]:
        return "用户不存在"
    if p.get("sign") != hashlib.md5((uid + p.get("t", "") + SIGN_SALT).encode("utf-8")).hexdigest():
        return "签名错误"
    return None


@call("app", "verify_code")
def verify_code(p, base):
    wrong = check_sign(p)
    return fail(wrong) if wrong else code("", "验证成功")


@call("app", "pinglun_status")
def pinglun_status(p, base):
    wrong = check_sign(p) or (None if p.get("id", "") in DB["games"] else "游戏不存在")
    return fail(wrong) if wrong else code("", "可以评论")


# Calls whose reply is a single expression.
HANDLERS.update({
    ("app", "game_info2"): lambda p, base: codes(DB["servers"].get(p.get("id", ""), [])),
    ("app", "game_info3"): lambda p, base: codes(DB["deals"].get(p.get("id", ""), [])),
    ("app", "fenlei"): lambda p, base: codes(DB["categories"]),
    ("gm", "gm_vip_code"): lambda p, base: {"code": 0, "msg": "兑换码无效"},
    ("app", "trade_config"): lambda p, base: code(DB["trade_config"]),
    ("app2021", "game_tabs"): lambda p, base: codes(DB["tabs"].get(p.get("id", ""), [])),
})


def game_name(gid):
    return DB["games"].get(gid, {}).get("name", "未知游戏")


PAGES = {
    ("app2021", "lb_list"): lambda p: ("礼包列表", f"{game_name(p.get('gid', ''))} 的礼包"),
    ("app2021", "coupon1"): lambda p: ("代金券", f"{game_name(p.get('gid', ''))} 的代金券"),
    ("app2021", "qun_page"): lambda p: ("玩家群", f"{game_name(p.get('id', ''))} 的玩家群"),
    ("app2021", "community"): lambda p: ("社区", f"{game_name(p.get('id', ''))} 的社区"),
    ("app", "h5_game"): lambda p: ("H5 游戏", f"正在打开 {game_name(p.get('gid', ''))}"),
    ("app2021", "vip"): lambda p: ("会员特权", "会员特权说明"),
}


def png(rgb, size=16):
    """A solid-colour RGB PNG of size x size pixels."""
    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))
    rows = b"".join(b"\x00" + bytes(rgb) * size for _ in range(size))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.handle_call(b"")

    def do_POST(self):
        self.handle_call(self.rfile.read(int(self.headers.get("Content-Length") or 0)))

    def handle_call(self, body):
        url = urlsplit(self.path)
        if url.path.startswith("/static/") and url.path.endswith(".png"):
            crc = zlib.crc32(url.path.encode())
            return self.send(200, "image/png", png((crc & 255, crc >> 8 & 255, crc >> 16 & 255)))
        if url.path.startswith("/static/") and url.path.endswith(".apk"):  # a game package: bytes named after it
            return self.send(200, "application/vnd.android.package-archive", url.path.encode() * 4096)
        if url.path != "/":
            return self.send(404, "text/plain; charset=utf-8", b"not found")
        multi = parse_qs(url.query, keep_blank_values=True)
        for k, v in parse_qs(body.decode("utf-8"), keep_blank_values=True).items():
            multi.setdefault(k, []).extend(v)
        p = {k: v[0] for k, v in multi.items()}  # first value of each key; no call reads the repeated images
        key = (p.get("ct", ""), p.get("ac", ""))
        gid = p.get("shouyou_id") or p.get("gid") or (p.get("id") if key != ("app", "shoucang_del") else None)
        if gid in DB["games"]:
            STATE["current"] = gid  # the current game: the last game any request named
        if key in PAGES:
            title, line = PAGES[key](p)
            page = f"<!DOCTYPE html><html><head><meta charset='utf-8'><title>{title}</title></head>" \
                   f"<body><h1>{title}</h1><p>{line}</p></body></html>"
            return self.send(200, "text/html; charset=utf-8", page.encode("utf-8"))
        base = "http://" + (self.headers.get("Host") or "127.0.0.1:%d" % self.server.server_port)
        with LOCK:
            fn = HANDLERS.get(key)
            reply = fn(p, base) if fn else fail("unknown call")
        self.send(200, "application/json; charset=utf-8", json.dumps(reply, ensure_ascii=False).encode("utf-8"))

    def send(self, status, ctype, body):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, fmt, *args):
        sys.stderr.write("%s %s %s\n" % (self.command, self.path[:80], args[1] if len(args) > 1 else ""))


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
