{
  "Images": [
    {
      "base": "flowers-1",
      "img": "",
      "src": "https://example.org/gallery/flowers-1",
      "art": "Ana Ruiz",
      "lic": "by",
      "pub": "2024-05-01"
    },
    {
      "base": "flowers-2",
      "img": "http://127.0.0.1:8765/remote/flowers-2-big.jpg",
      "src": "https://example.org/gallery/flowers-2",
      "art": "Tom Becker",
      "lic": "by-sa",
      "pub": "2023-11-12"
    },
    {
      "base": "flowers-3",
      "img": "http://127.0.0.1:8765/remote/missing.jpg",
      "src": "https://example.org/gallery/flowers-3",
      "art": "Mei Lin",
      "lic": "pd",
      "pub": ""
    },
    {
      "base": "flowers-4",
      "img": "http://127.0.0.1:8765/remote/flowers-4-small.jpg",
      "src": "https://example.org/gallery/flowers-4",
      "art": "Jonas Holm",
      "lic": "by",
      "pub": "2022-03-08"
    },
    {
      "base": "flowers-5",
      "img": "",
      "src": "https://example.org/gallery/flowers-5",
      "art": "Sara Okafor",
      "lic": "by-sa",
      "pub": "2024-01-20"
    },
    {
      "base": "flowers-6",
      "img": "",
      "src": "https://example.org/gallery/flowers-6",
      "art": "Ana Ruiz",
      "lic": "pd",
      "pub": "2023-07-30"
    },
    {
      "base": "flowers-7",
      "img": "",
      "src": "https://example.org/gallery/flowers-7",
      "art": "Tom Becker",
      "lic": "by",
      "pub": "2024-05-01"
    },
    {
      "base": "flowers-8",
      "img": "",
      "src": "https://example.org/gallery/flowers-8",
      "art": "Mei Lin",
      "lic": "by-sa",
      "pub": "2023-11-12"
    },
    {
      "base": "flowers-9",
      "img": "",
      "src": "https://example.org/gallery/flowers-9",
      "art": "Jonas Holm",
      "lic": "pd",
      "pub": "2999-01-01"
    }
  ]
}
