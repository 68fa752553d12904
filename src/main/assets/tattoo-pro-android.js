{
  "NAME": "Tattoo Pro",
  "VIEW.Title": "Tattoo Pro",
  "CDN.URL": "http://127.0.0.1:8765/cdn",
  "CDN.DirectoryPrefix": "data/",
  "CFG.URL": "http://127.0.0.1:8765/config",
  "SHARE.URL": "http://127.0.0.1:8765/app"
}
