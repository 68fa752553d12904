{
  "GALLERY.ArtistOnLoad": "1",
  "GALLERY.ArtistMessage": "%A (%L)",
  "GALLERY.ArtistLicenseMap.by": "CC BY",
  "GALLERY.ArtistLicenseMap.by-sa": "CC BY-SA",
  "GALLERY.ArtistLicenseMap.pd": "Public Domain"
}
