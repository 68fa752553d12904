{
  "categories": [
    "flowers",
    "tribal",
    "animals",
    "script"
  ],
  "colors": [
    "black",
    "red",
    "blue"
  ],
  "body": [
    "arm",
    "back",
    "leg"
  ],
  "titles": {
    "flowers": "Flowers",
    "tribal": "Tribal",
    "animals": "Animals",
    "script": "Script",
    "black": "Black Ink",
    "red": "Red Ink",
    "blue": "Blue Ink",
    "arm": "Arm",
    "back": "Back",
    "leg": "Leg"
  }
}
