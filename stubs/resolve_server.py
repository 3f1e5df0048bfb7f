#!/usr/bin/env python3
"""Stand-in for the native-language address resolution server, which can't be had here.

It answers GET /resolve?nlia=NAME[/REST] (lat and lng are ignored): NAME is looked up in the
suggestion table of the app's own database, the two asset parts joined, and the answer is a
redirect to its url with /REST appended, or 404 "not registered".
Run: python3 stubs/resolve_server.py [PORT]   (listens on 127.0.0.1, port 8080 by default)
"""
import os
import sqlite3
import sys
import tempfile
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, quote, urlsplit

ASSETS = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "assets")


def open_database():
    joined = tempfile.NamedTemporaryFile(suffix=".sqlite", delete=False)
    for part in ("abc1.sqlite", "abc2.sqlite"):
        with open(os.path.join(ASSETS, part), "rb") as f:
            joined.write(f.read())
    joined.close()
    return sqlite3.connect(joined.name, check_same_thread=False)


class Resolver(BaseHTTPRequestHandler):
    database = None

    def do_GET(self):
        request = urlsplit(self.path)
        nlia = parse_qs(request.query).get("nlia", [""])[0]
        name, _, rest = nlia.partition("/")
        row = self.database.execute(
            "select url from suggestion where nlia = ? and url is not null limit 1", (name,)).fetchone()
        if request.path != "/resolve" or row is None:
            self.send_response(404)
            self.send_header("Content-Type", "text/plain; charset=utf-8")
            self.end_headers()
            self.wfile.write(b"not registered")
            return
        target = row[0].rstrip("/") + "/" + quote(rest, safe="/?&=#:+") if rest else row[0]
        self.send_response(302)
        self.send_header("Location", target)
        self.end_headers()


if __name__ == "__main__":
    Resolver.database = open_database()
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    HTTPServer(("127.0.0.1", port), Resolver).serve_forever()
