"""Stand-in for the shop's PHP server, for local runs and tests.
Run: python3 stubs/server.py [port] (default 8080), on 127.0.0.1"""
import base64, itertools, json, os, shutil, sys, tempfile, time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlparse

PORT = int(sys.argv[1]) if sys.argv[1:] else 8080
R, UP, SEQ = "/rahmangrocery/", tempfile.mkdtemp(), itertools.count(1)
shutil.copy(sys.path[0] + "/placeholder.png", UP)
CATS = [dict(id=i, name=n, slug=n.lower(), description="Fresh " + n) for i, n in enumerate("Fruits Vegetables Dairy".split(), 1)]
P = ("Banana:12 pc:48:60:50,Apple:1 kg:180:220:30,Mango:1 kg:350:420:0,Papaya:1 pc:60:70:25,Tomato:1 kg:32:40:90,"
  "Onion:1 kg:38:45:99,Potato:1 kg:30:35:80,Spinach:250 g:20:25:40,Milk:500 ml:27:27:60,Curd:400 g:35:40:45,"
  "Paneer:200 g:90:99:20,Ghee:500 ml:330:360:15")
V = {2: ("500 g", 95, 115, 20), 9: ("1 L", 54, 54, 40)}
K = "id", "price", "mrp_price", "stock_quantity"
PRODS = []
for i, r in enumerate(P.split(","), 1):
  n, u, *x = r.split(":")
  x = [*map(int, x)]
  vs = [(u, *x), V[i]] if i in V else []
  PRODS.append(dict(zip(K, [i, *x]), name=n, full_name=n + " " + u, category_id=(i + 3) // 4,
    image_url=f"http://127.0.0.1:{PORT}{R}uploads/placeholder.png",
    variations=[dict(zip(K, [i * 10 + j, *v[1:]]), variation_name=v[0]) for j, v in enumerate(vs, 1)]))
USERS = []
for i, n in enumerate("Asha Customer,Shop Admin,Store Staff,Ravi Driver,Sunil Driver".split(","), 1):
  a, b = n.lower().split()
  USERS.append(dict(id=i, name=n, email=(a if b == "driver" else b) + "@shop.test", pw=b + "123",
    role=b.replace("driver", "delivery"), phone=f"980000000{i}", point_available=0))
NOTES = [dict(id=i, user_id=1, title=t, message=t + "!", type="info", is_read=int(i < 2),
  created_at="2024-05-0%d 10:00:00" % i) for i, t in enumerate(["Welcome", "Order shipped", "Offer"], 1)]
ORD = []

def add_order(b, status="Pending", drv=None):
  o = dict(b, id=next(SEQ), user_id=0, customer_name=b["name"], customer_phone=b["phone"], status=status,
    shipping_address=b["address"], created_at=time.strftime("%F %T"), assigned_delivery_user_id=drv)
  ORD.append(o)
  return o["id"]

A = dict(name="Asha Customer", phone="9800000001", address="MG Road, Kochi", payment_method="COD", remarks="",
  latitude=9.9, longitude=76.3)
IK = "product_id", "quantity", "price"
add_order(dict(A, total_amount=276, items=[dict(zip(IK, t)) for t in [(1, 2, 48), (2, 1, 180)]]), "Pending", 4)
add_order(dict(A, total_amount=90, items=[dict(zip(IK, (11, 1, 90)))]), "Processing")

def ok(msg="", **kw): return dict(success=True, message=msg, **kw)
def fail(msg): return dict(success=False, message=msg)

def upd(lst, i, what, q, keys):
  x = next((x for x in lst if x["id"] == int(i)), None)
  if not x: return fail(what + " not found")
  x.update({k: q[k] for k in keys.split() if q.get(k) is not None})
  return ok(what + " updated")

def api(n, q, h):
  get = h.command == "GET"
  if n == "categories": return ok(data=CATS)
  if n == "products":
    s, c, k = q.get("search", "").lower(), q.get("category_id"), int(q.get("page", 1)) * 20 - 20
    return ok(data=[p for p in PRODS if c in (None, str(p["category_id"])) and s in f"{p['name']}\n{p['full_name']}".lower()][k:k + 20])
  if n == "login":
    for u in USERS:
      if u["email"] == q.get("email") and u["pw"] == q.get("password"):
        return ok("Login successful", user={k: v for k, v in u.items() if k not in ("pw", "fcm_token")})
    return fail("Invalid email or password")
  if n == "checkout":
    if not (q.get("items") and all((q.get(k) or "").strip() for k in ("name", "phone", "address"))):
      return fail("Name, phone, address, items needed")
    return ok("Order placed", order_id=add_order(q))
  if get and n == "admin_orders":
    return ok(orders=ORD[::-1], drivers=[dict(id=u["id"], first_name=u["name"].split()[0]) for u in USERS if u["role"] == "delivery"])
  if get and n == "driver_orders": return ok(orders=[o for o in ORD if str(o["assigned_delivery_user_id"]) == q["driver_id"]])
  if n in ("admin_orders", "driver_orders"): return upd(ORD, q["order_id"], "Order", q, "status assigned_delivery_user_id")
  if n == "admin_products":
    if q.get("image_base64"):
      data = base64.b64decode(q["image_base64"])
      f = os.urandom(6).hex() + (".png" if data[1:4] == b"PNG" else ".jpeg")
      open(UP + "/" + f, "wb").write(data)
      q["image_url"] = f"http://{h.headers['Host']}{R}uploads/{f}"
    return upd(PRODS, q["id"], "Product", q, "price mrp_price stock_quantity full_name image_url")
  if n == "get_notifications": return ok(None, data=[x for x in NOTES[::-1] if x["user_id"] == int(q["user_id"])])
  if n == "mark_notification_read": return upd(NOTES, q["notification_id"], "Notification", {"is_read": 1}, "is_read")
  if n == "update_fcm_token": return upd(USERS, q["user_id"], "User", q, "fcm_token")
  if n == "create_razorpay_order":
    return ok(order_id="order_" + os.urandom(6).hex(), amount=round(float(q["amount"]) * 100), currency="INR",
      key_id="rzp_test_stub")
  return fail("Unknown route")

class Handler(BaseHTTPRequestHandler):
  def log_message(self, *a): pass
  def do_GET(self):
    u, ct = urlparse(self.path), "application/json"
    q = dict(parse_qsl(u.query))
    try:
      if u.path.startswith(R + "uploads/"):
        f = UP + "/" + os.path.basename(u.path)
        body, ct = open(f, "rb").read(), "image/" + f.split(".")[1]
      else:
        if self.command == "POST": q = json.loads(self.rfile.read(int(self.headers["Content-Length"])))
        body = json.dumps(api(u.path.removeprefix(R + "api/").removesuffix(".php"), q, self)).encode()
    except Exception:
      body = json.dumps(fail("Bad request")).encode()
    self.send_response(200)
    self.send_header("Content-Type", ct)
    self.end_headers()
    self.wfile.write(body)
  do_POST = do_GET

ThreadingHTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
