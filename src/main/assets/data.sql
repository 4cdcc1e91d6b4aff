INSERT INTO caption (`key`, content, author, category, favorite, motivation) VALUES
('courage_1', 'Courage is knowing what not to fear.', 'Plato', 'Courage', 0, 1),
('courage_2', 'Be brave enough to start.', NULL, 'Courage', 0, 1),
('courage_3', 'Difficulties strengthen the mind, as labor does the body.', 'Seneca', 'Courage', 0, 1),
('dreams_1', 'Dream big, start small, act now.', NULL, 'Dreams', 0, 1),
('dreams_2', 'Every dream begins with a single step.', NULL, 'Dreams', 0, 1),
('dreams_3', 'Hold on to your dreams, they know the way.', 'Unknown', 'Dreams', 0, 1),
('life_1', 'The happiness of your life depends upon the quality of your thoughts.', 'Marcus Aurelius', 'Life', 0, 1),
('life_2', 'Life is long if you know how to use it.', 'Seneca', 'Life', 0, 1),
('life_3', 'Live simply, laugh often, love deeply.', NULL, 'Life', 0, 1),
('success_1', 'It does not matter how slowly you go as long as you do not stop.', 'Confucius', 'Success', 0, 1),
('success_2', 'Luck is what happens when preparation meets opportunity.', 'Seneca', 'Success', 0, 1),
('success_3', 'Small steps every day add up to big results.', NULL, 'Success', 0, 1);
INSERT INTO caption (`key`, content, author, category, favorite, motivation) VALUES
('beach_1', 'Blue water, white sand, happy heart.', NULL, 'Beach', 0, 0),
('beach_2', 'Salt in the air, sand in my hair.', NULL, 'Beach', 0, 0),
('beach_3', 'A wide landscape of sea and sky.', NULL, 'Beach', 0, 0),
('coffee_1', 'Coffee black, mornings bright.', NULL, 'Coffee', 0, 0),
('coffee_2', 'Three square meals and endless coffee.', NULL, 'Coffee', 0, 0),
('coffee_3', 'But first, coffee.', 'Unknown', 'Coffee', 0, 0),
('friends_1', 'Friends are the family we choose.', 'Unknown', 'Friends', 0, 0),
('friends_2', 'Green grass, good friends, great times.', NULL, 'Friends', 0, 0),
('friends_3', 'Side by side or miles apart, friends stay close at heart.', NULL, 'Friends', 0, 0),
('sunset_1', 'Orange and red skies to end the day.', NULL, 'Sunset', 0, 0),
('sunset_2', 'Chasing the sun until it turns yellow and gold.', NULL, 'Sunset', 0, 0),
('sunset_3', 'It''s always golden hour somewhere.', NULL, 'Sunset', 0, 0);
INSERT INTO hashtag (category, content) VALUES
('Travel', '#travel#wanderlust#adventure#explore#travelgram#vacation#roadtrip#passport#holiday#instatravel'),
('Food', '#food#foodie#yummy#delicious#instafood#homemade#foodlover#dinner#breakfast#tasty'),
('Nature', '#nature#naturelover#outdoors#forest#mountains#hiking#wildlife#sky#trees#sunrise'),
('Fitness', '#fitness#gym#workout#fitfam#health#training#motivation#strong#cardio#fitlife');
