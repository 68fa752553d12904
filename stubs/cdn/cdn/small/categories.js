{"categories": ["flowers", "koi"], "colors": ["black", "red", "blue"], "body": ["arm", "leg"], "titles": {"flowers": "Flowers"}}
