{
  "NAME": "Tattoo Pro",
  "VIEW.Title": "Tattoo Pro Designs",
  "CDN.URL": "http://127.0.0.1:8765/cdn",
  "CDN.DirectoryPrefix": "data/",
  "CFG.URL": "http://127.0.0.1:8765/config",
  "SHARE.URL": "http://127.0.0.1:8765/app",
  "VIEW.ActionBarColor": "0xFF7A1F3D",
  "SHARE.ImageMessageBody": "A tattoo from NAME: IMAGEURL (get the app: APPURL)",
  "SHARE.ImageMessageSubject": "Tattoo idea"
}
