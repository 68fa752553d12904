{
  "Images": [
    {
      "base": "black-1",
      "img": "",
      "src": "https://example.org/gallery/black-1",
      "art": "Ana Ruiz",
      "lic": "by",
      "pub": "2022-03-08"
    },
    {
      "base": "black-2",
      "img": "",
      "src": "https://example.org/gallery/black-2",
      "art": "Tom Becker",
      "lic": "by-sa",
      "pub": "2024-01-20"
    },
    {
      "base": "black-3",
      "img": "",
      "src": "https://example.org/gallery/black-3",
      "art": "Mei Lin",
      "lic": "pd",
      "pub": "2023-07-30"
    }
  ]
}
