{
  "Images": [
    {
      "base": "arm-1",
      "img": "",
      "src": "https://example.org/gallery/arm-1",
      "art": "Jonas Holm",
      "lic": "by",
      "pub": "2024-05-01"
    },
    {
      "base": "arm-2",
      "img": "",
      "src": "https://example.org/gallery/arm-2",
      "art": "Sara Okafor",
      "lic": "by-sa",
      "pub": "2023-11-12"
    }
  ]
}
