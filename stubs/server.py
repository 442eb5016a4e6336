#!/usr/bin/env python3
"""Stand-in for the servers the app talks to (no real server can be had here).

It replaces:
  - the IPTV catalogue server (ApiService) and the bundle check (BundleApiService), both under
    <host>/iptv/api/ ;
  - the app update server (ApiAppService), under <host>/updates/ ;
  - the web hosts of .m3u playlists, under <host>/playlists/<file>.m3u (files in stubs/playlists/);
  - the artwork host, under <host>/art/ (every picture is the placeholder stubs/art.png).
Everything is served from stubs/data.json, on one port that speaks HTTPS (certificate
stubs/localhost.crt, trusted through stubs/truststore.p12, password "changeit") and plain HTTP.

Start: python3 stubs/server.py [--port N] [--data FILE]   (port 0 = any free port; prints "port N")
"""
import argparse
import hashlib
import json
import os
import re
import socket
import ssl
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
API = "/iptv/api/"


class Catalogue:
    """The data file plus what the server learns at run time (view counts)."""

    def __init__(self, path):
        with open(path, encoding="utf-8") as f:
            self.data = json.load(f)
        self.views = {}
        self.lock = threading.Lock()
        self.genre_names = {g["id"]: g["name"] for g in self.data["genres"]}

    def video(self, v, host):
        out = public(v, host)
        out["genres"] = ", ".join(self.genre_names[g] for g in v.get("_genres", []))
        return out

    def videos(self, host, keyword=None, genre=None, order=None, featured=False):
        items = self.data["videos"]
        if featured:
            items = [v for v in items if v.get("_featured")]
        if genre is not None:
            items = [v for v in items if genre in v.get("_genres", [])]
        if order:
            items = sorted(items, key=lambda v: v.get(order, ""), reverse=True)
        return [self.video(v, host) for v in named(items, keyword)]

    def series(self, sid):
        return next((s for s in self.data["series"] if s["id"] == sid), None)

    def season(self, sid):
        return next((se for s in self.data["series"] for se in s["_seasons"] if se["id"] == sid), None)

    def series_out(self, s, host):
        return dict(public(s, host), num_season=len(s["_seasons"]))

    def season_out(self, se, host):
        return dict(public(se, host), num_episode=len(se["_episodes"]))

    def resolve(self, lan, link_play, link_download, host):
        for v in self.data["videos"]:
            for link in v.get("links", []):
                if link["lan"] == lan and (link_play and fill(link["link"], host) == link_play or link_download
                                           and fill(link["link_download"], host) == link_download):
                    return {"lan": lan, "link": fill(link.get("_stream", link["link"]), host),
                            "link_download": fill(link.get("_stream_download", link["link_download"]), host)}
        return None

    def add_view(self, movie_id, value):
        if not any(v["id"] == movie_id for v in self.data["videos"]):
            return None
        with self.lock:
            self.views[movie_id] = self.views.get(movie_id, 0) + value
            return self.views[movie_id]


def fill(text, host):
    return text.replace("{host}", host) if isinstance(text, str) else text


def public(item, host):
    """The item without the server-only fields (names starting with "_"), links filled in."""
    out = {}
    for k, v in item.items():
        if k.startswith("_"):
            continue
        if isinstance(v, list):
            v = [public(x, host) if isinstance(x, dict) else x for x in v]
        out[k] = fill(v, host)
    return out


def named(items, keyword):
    if not keyword:
        return list(items)
    return [i for i in items if keyword.lower() in i["name"].lower()]


def page_of(items, q):
    """0-based page of `limit` items."""
    page, limit = int(q.get("page", 0)), int(q.get("limit", 20))
    return items[page * limit:(page + 1) * limit]


def request_key(host, package, salt):
    # Same scheme as app.core.data.util.CryptoUtil.encode: SHA-256 of the UTF-8 text, lower-case hex.
    return hashlib.sha256((host + package + salt).encode("utf-8")).hexdigest()


def result(datas, status=200, msg="Success"):
    """The API's envelope; the outcome is its status (the HTTP status stays 200)."""
    return {"status": status, "msg": msg, "datas": datas}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    server_version = "IptvStub/1"

    def log_message(self, fmt, *args):
        if self.server.verbose:
            sys.stderr.write("stub: " + fmt % args + "\n")

    def do_GET(self):
        self.route(parse_qs(urlsplit(self.path).query), {})

    def do_POST(self):
        length = int(self.headers.get("Content-Length", 0))
        body = self.rfile.read(length)
        self.route({}, form_fields(self.headers.get("Content-Type", ""), body))

    def route(self, query, form):
        q = {k: v[0] for k, v in query.items()}
        q.update(form)
        path = urlsplit(self.path).path
        host = self.headers.get("Host", "localhost")
        try:
            if API in path:
                prefix, name = path.split(API, 1)
                status, payload = 200, self.api(name, q, host + prefix, host)
            elif path.startswith("/updates/"):
                status, payload = self.update(path[len("/updates/"):], q)
            elif path.startswith("/playlists/") and path.endswith(".m3u"):
                return self.playlist(os.path.basename(path), host)
            elif path.startswith("/art/"):
                # every artwork is the same small placeholder picture
                with open(os.path.join(HERE, "art.png"), "rb") as f:
                    return self.send(200, f.read(), "image/png")
            else:
                status, payload = 404, result([], 404, "Not found")
        except (KeyError, ValueError) as e:
            status, payload = 400, result([], 400, "Bad request: %s" % e)
        self.send(status, json.dumps(payload).encode("utf-8"), "application/json")

    def api(self, name, q, bundle_host, host):
        cat, data = self.server.catalogue, self.server.catalogue.data
        bundle = data["bundle"]
        if name == "app":
            if q["platform"] != "android" or q["key"] != request_key(bundle_host, q["package"], data["salt"]):
                return result([], 403, "Invalid request key")
            return result([dict(bundle, uri=bundle_host)])
        if (self.headers.get("X-Api-Key") != bundle["api_key"]
                or self.headers.get("X-Sha-Key") != bundle["sha1"]):
            return result([], 401, "Invalid api key")
        kw = q.get("keyword")
        if name == "home":
            home = {"featured_movies": page_of(cat.videos(host, featured=True), q),
                    "newest_movies": page_of(cat.videos(host, order="created_date"), q),
                    "series": page_of([cat.series_out(s, host) for s in data["series"]], q),
                    "genres": page_of([public(g, host) for g in data["genres"]], q)}
            return result([home])
        if name == "movies":
            return result(page_of(cat.videos(host, kw), q))
        if name == "movies/featured":
            return result(page_of(cat.videos(host, featured=True), q))
        if name == "movies/recent":
            return result(page_of(cat.videos(host, order="_updated"), q))
        if name == "genres":
            return result([public(g, host) for g in data["genres"]])
        if name == "genre/movies":
            return result(page_of(cat.videos(host, kw, genre=int(q["genre_id"])), q))
        if name == "series":
            return result(page_of([cat.series_out(s, host) for s in named(data["series"], kw)], q))
        if name == "seasons":
            series = cat.series(int(q["series_id"]))
            if series is None:
                return result([], 404, "No such series")
            return result(page_of([cat.season_out(s, host) for s in named(series["_seasons"], kw)], q))
        if name == "episodes":
            season = cat.season(int(q["season_id"]))
            if season is None:
                return result([], 404, "No such season")
            return result(page_of([public(e, host) for e in named(season["_episodes"], kw)], q))
        if name == "link/resolve":
            link = cat.resolve(q["lan"], q.get("link_play"), q.get("link_download"), host)
            return result([link]) if link else result([], 404, "Unknown link")
        if name == "movie/view":
            views = cat.add_view(int(q["movie_id"]), int(q["value"]))
            if views is None:
                return result([], 404, "No such movie")
            return result([], msg="%d views" % views)
        return result([], 404, "Not found")

    def update(self, name, q):
        if name != "check":
            return 404, {"msg": "Not found"}
        app = next((a for a in self.server.catalogue.data["apps"] if a["id_app"] == q["id_app"]), None)
        if app is None:
            return 404, {"msg": "Unknown app"}
        return 200, public(app, "")

    def playlist(self, name, host):
        path = os.path.join(HERE, "playlists", name)
        if not os.path.isfile(path):
            return self.send(404, b"", "text/plain")
        with open(path, encoding="utf-8") as f:
            self.send(200, fill(f.read(), host).encode("utf-8"), "audio/x-mpegurl")

    def send(self, status, body, ctype):
        self.send_response(status)
        self.send_header("Content-Type", ctype + "; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def form_fields(ctype, body):
    """Fields of a multipart/form-data body (what Retrofit's @Multipart sends)."""
    boundary = b"--" + ctype.split("boundary=", 1)[1].strip('"').encode()
    fields = {}
    for part in body.split(boundary)[1:-1]:
        head, _, value = part[2:-2].partition(b"\r\n\r\n")
        fields[re.search(rb'name="([^"]*)"', head).group(1).decode()] = value.decode("utf-8")
    return fields


class Server(ThreadingHTTPServer):
    daemon_threads = True

    def finish_request(self, request, client_address):
        # One port for both schemes: a TLS ClientHello starts with byte 0x16.
        request.settimeout(30)
        try:
            if request.recv(1, socket.MSG_PEEK) == b"\x16":
                request = self.tls.wrap_socket(request, server_side=True)
        except (OSError, ssl.SSLError):
            return
        super().finish_request(request, client_address)


def main():
    p = argparse.ArgumentParser(description="Stub of the IPTV, bundle, update and playlist servers")
    p.add_argument("--port", type=int, default=0)
    p.add_argument("--host", default="127.0.0.1")
    p.add_argument("--data", default=os.path.join(HERE, "data.json"))
    p.add_argument("--verbose", action="store_true")
    args = p.parse_args()
    server = Server((args.host, args.port), Handler)
    server.catalogue = Catalogue(args.data)
    server.verbose = args.verbose
    server.tls = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    server.tls.load_cert_chain(os.path.join(HERE, "localhost.crt"), os.path.join(HERE, "localhost.key"))
    print("port %d" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
