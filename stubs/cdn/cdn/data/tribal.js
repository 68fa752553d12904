{
  "Images": [
    {
      "base": "tribal-1",
      "img": "",
      "src": "https://example.org/gallery/tribal-1",
      "art": "Sara Okafor",
      "lic": "by",
      "pub": "2022-03-08"
    },
    {
      "base": "tribal-2",
      "img": "",
      "src": "https://example.org/gallery/tribal-2",
      "art": "Ana Ruiz",
      "lic": "by-sa",
      "pub": "2024-01-20"
    },
    {
      "base": "tribal-3",
      "img": "",
      "src": "https://example.org/gallery/tribal-3",
      "art": "Tom Becker",
      "lic": "pd",
      "pub": "2023-07-30"
    },
    {
      "base": "tribal-4",
      "img": "",
      "src": "https://example.org/gallery/tribal-4",
      "art": "Mei Lin",
      "lic": "by",
      "pub": "2024-05-01"
    },
    {
      "base": "tribal-5",
      "img": "",
      "src": "https://example.org/gallery/tribal-5",
      "art": "Jonas Holm",
      "lic": "by-sa",
      "pub": "2023-11-12"
    },
    {
      "base": "tribal-6",
      "img": "",
      "src": "https://example.org/gallery/tribal-6",
      "art": "Sara Okafor",
      "lic": "pd",
      "pub": ""
    }
  ]
}
