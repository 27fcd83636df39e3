-- The prebuilt database.sqlite that DatabaseConnection copies from assets on the first start.
-- Built by `sqlite3 target/assets/database.sqlite < src/main/sql/database.sql`.
-- Schema: the tables and columns the handlers in database/handler/ read and write.
-- Data: a fresh install (one row in each single-row table) and the fewest catalogue rows that let
-- every screen list something. Every asset_name below names drawables in res/drawable/
-- (see the list in /work/notes/db-assets.md).

-- SQLiteOpenHelper version 1: a file at 0 or 1 opens without onDowngrade.
PRAGMA user_version = 1;

BEGIN TRANSACTION;

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

-- ---------------------------------------------------------------------------------------------
-- Single-row tables: the handlers UPDATE them without a where clause and never INSERT.
-- ---------------------------------------------------------------------------------------------

CREATE TABLE game_setting (
  android_client_version TEXT, daily_bonus_mystery_gift_percentages TEXT, daily_bonus_coin_bonus_ranges TEXT,
  asset_version INTEGER, batch_request_size INTEGER, email_reward INTEGER, email_reward_type INTEGER,
  starting_coins INTEGER, starting_cash INTEGER, energy_refill_time INTEGER, max_base_energy INTEGER,
  max_regular_friends INTEGER, private_message_lifetime INTEGER, base_url TEXT,
  show_animations INTEGER, show_featured_app INTEGER, show_tj_offer_wall INTEGER, show_tj_featured_ads INTEGER,
  show_tj_banner_ads INTEGER, is_maintenance_mode INTEGER, batch_request_interval INTEGER,
  tap_joy_reward_type INTEGER, local_notify_time INTEGER);

-- The GameSetting() defaults, with the game server's address in base_url.
INSERT INTO game_setting (android_client_version, daily_bonus_mystery_gift_percentages, daily_bonus_coin_bonus_ranges,
  asset_version, batch_request_size, email_reward, email_reward_type, starting_coins, starting_cash,
  energy_refill_time, max_base_energy, max_regular_friends, private_message_lifetime, base_url,
  show_animations, show_featured_app, show_tj_offer_wall, show_tj_featured_ads, show_tj_banner_ads,
  is_maintenance_mode, batch_request_interval, tap_joy_reward_type, local_notify_time)
VALUES ('1.0', '[[0.9,1],[0.05,2],[0.03,3],[0.01,4],[0.005,5]]', '[[100,250],[200,350],[300,500],[450,650]]',
  0, 20, 5, 2, 300, 0,
  300, 35, 50, 60, 'http://127.0.0.1:8765',
  1, 0, 1, 0, 0,
  0, 60, -1, -1);

CREATE TABLE "User" (
  user_id TEXT, fb_id TEXT, user_token TEXT, uuid TEXT, name TEXT, email TEXT,
  energy INTEGER, time_to_energy_gain INTEGER, max_eng INTEGER, coins INTEGER, cash INTEGER, job_xp INTEGER,
  gender INTEGER, persona INTEGER, hair_style INTEGER, hair_color INTEGER, skin INTEGER, eyes INTEGER,
  lips INTEGER, nails INTEGER, facial_hair INTEGER, friend_count INTEGER, outfit_slot INTEGER,
  likes INTEGER, votes INTEGER, personality_id INTEGER, personality_name TEXT,
  personality_coin_bonus_multiplication_factor REAL,
  career_actor INTEGER, career_model INTEGER, career_singer INTEGER,
  career_actor_title INTEGER, career_model_title INTEGER, career_singer_title INTEGER,
  current_career_bonus INTEGER, current_party_bonus INTEGER,
  total_fashion_rating INTEGER, current_fashion_rating INTEGER);

-- A fresh install: the new User(context) look and the new Stats() values; no server id or token
-- yet (user_token NULL = not saved to the server), so the first start creates the user.
-- First run itself is the preference "firstRunCheck", not a column.
INSERT INTO "User" (user_id, fb_id, user_token, uuid, name, email,
  energy, time_to_energy_gain, max_eng, coins, cash, job_xp,
  gender, persona, hair_style, hair_color, skin, eyes, lips, nails, facial_hair,
  friend_count, outfit_slot, likes, votes, personality_id, personality_name,
  personality_coin_bonus_multiplication_factor,
  career_actor, career_model, career_singer, career_actor_title, career_model_title, career_singer_title,
  current_career_bonus, current_party_bonus, total_fashion_rating, current_fashion_rating)
VALUES (NULL, NULL, NULL, NULL, NULL, NULL,
  30, 5, 35, 500, 15, 0,
  0, 0, 1001, 1, -1, 4001, 5001, -1, -1,
  0, 5, 0, 0, 1, 'romantic',
  0,
  0, 0, 0, -1, -1, -1,
  0, 0, 0, 0);

CREATE TABLE Current_Clothing (
  hat INTEGER, top INTEGER, bottom INTEGER, shoe INTEGER, dress INTEGER, glasses INTEGER,
  bag INTEGER, neck INTEGER, earring INTEGER, bracelet INTEGER, scarf INTEGER, jacket INTEGER);

-- Nothing worn yet (-1 = empty slot); the player dresses in the first-run dress-up.
INSERT INTO Current_Clothing (hat, top, bottom, shoe, dress, glasses, bag, neck, earring, bracelet, scarf, jacket)
VALUES (-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1);

CREATE TABLE Relationship (
  npc_id INTEGER, name TEXT, title_id INTEGER, title_name TEXT, is_npc_relation INTEGER,
  gender INTEGER, bonus_id INTEGER, my_hp INTEGER, hp INTEGER, my_xp INTEGER, status INTEGER,
  created_at INTEGER);

-- No partner: the values the break-up reset writes (is_npc_relation 0 -> no NPC relation).
INSERT INTO Relationship (npc_id, name, title_id, title_name, is_npc_relation, gender, bonus_id,
  my_hp, hp, my_xp, status, created_at)
VALUES (-1, NULL, -1, NULL, 0, 1, -1, -1, -1, -1, -1, NULL);

-- ---------------------------------------------------------------------------------------------
-- Tables the game fills at run time: empty.
-- ---------------------------------------------------------------------------------------------

CREATE TABLE Outfit (
  outfit_id INTEGER, user_id TEXT, slot_num INTEGER, asset_name TEXT, is_locked INTEGER, is_empty INTEGER,
  hat INTEGER, top INTEGER, bottom INTEGER, shoe INTEGER, dress INTEGER, glasses INTEGER,
  bag INTEGER, neck INTEGER, earring INTEGER, bracelet INTEGER, scarf INTEGER, jacket INTEGER);

CREATE TABLE In_App_Record (
  order_id TEXT, product_id TEXT, purchase_state TEXT, purchase_time TEXT, developer_payload TEXT);

CREATE TABLE batch (
  batch_id INTEGER PRIMARY KEY AUTOINCREMENT, method TEXT, relative_url TEXT, body TEXT,
  time_stamp TEXT, is_error INTEGER DEFAULT 0, update_time TEXT);

CREATE TABLE Message (
  msg_id TEXT, msg_type INTEGER, msg TEXT, pending INTEGER DEFAULT 0, from_id TEXT, from_name TEXT,
  to_id TEXT, object_id TEXT, extra_data TEXT, created TEXT);

-- ---------------------------------------------------------------------------------------------
-- Clothes. building_id: 1/2 starter sets (women/men), 3 owned, 101-105 women's boutiques,
-- 201-205 men's boutiques, 301/302 reward pools (women/men).
-- type: 1 top, 2 bottom, 3 shoe, 4 dress/suit, 5 jacket, 6 glasses, 7 bag, 8 neck, 9 earring,
-- 10 bracelet. cost_type: 1 coins, 2 cash.
-- Drawables: <asset_name> worn (a bag: <asset_name>_front and _back) and <asset_name>_thumb.
-- ---------------------------------------------------------------------------------------------

CREATE TABLE Clothing_Item (
  clothing_item_id INTEGER PRIMARY KEY, name TEXT, type INTEGER, cost_type INTEGER, cost_value INTEGER,
  fashion_rate INTEGER, asset_name TEXT, building_id INTEGER, career_bonus INTEGER, party_bonus INTEGER,
  is_long INTEGER DEFAULT 0);

INSERT INTO Clothing_Item (clothing_item_id, name, type, cost_type, cost_value, fashion_rate, asset_name,
  building_id, career_bonus, party_bonus, is_long) VALUES
 -- starter sets: top + bottom + shoe (and a dress for women) pass the dress code
 (11, 'Basic Top',      1, 1, 0, 5, 'f_start_top',      1, 0, 0, 0),
 (12, 'Basic Skirt',    2, 1, 0, 5, 'f_start_skirt',    1, 0, 0, 0),
 (13, 'Basic Flats',    3, 1, 0, 5, 'f_start_flats',    1, 0, 0, 0),
 (14, 'Basic Dress',    4, 1, 0, 5, 'f_start_dress',    1, 0, 0, 0),
 (21, 'Basic Tee',      1, 1, 0, 5, 'm_start_tee',      2, 0, 0, 0),
 (22, 'Basic Jeans',    2, 1, 0, 5, 'm_start_jeans',    2, 0, 0, 0),
 (23, 'Basic Sneakers', 3, 1, 0, 5, 'm_start_sneakers', 2, 0, 0, 0),
 -- women's boutiques
 (1011, 'Day Dress',     4, 1, 270,  90, 'f_shop1_dress',    101, 2, 0, 0),
 (1012, 'Silk Blouse',   1, 1, 180,  60, 'f_shop1_blouse',   101, 1, 0, 0),
 (1013, 'Tote Bag',      7, 2,   3,  55, 'f_shop1_bag',      101, 0, 2, 0),
 (1021, 'Pencil Skirt',  2, 1, 380,  95, 'f_shop2_skirt',    102, 2, 0, 0),
 (1022, 'High Heels',    3, 1, 380,  95, 'f_shop2_heels',    102, 0, 2, 0),
 (1023, 'Hoop Earrings', 9, 1, 260,  65, 'f_shop2_earrings', 102, 0, 1, 0),
 (1031, 'Denim Jacket',  5, 1, 750, 150, 'f_shop3_jacket',   103, 2, 0, 0),
 (1032, 'Sun Glasses',   6, 1, 500, 100, 'f_shop3_glasses',  103, 0, 2, 0),
 (1041, 'Gala Gown',     4, 2,   7, 150, 'f_shop4_gown',     104, 3, 3, 0),
 (1042, 'Pearl Necklace',8, 2,   5, 100, 'f_shop4_necklace', 104, 0, 3, 0),
 (1051, 'Designer Top',  1, 2,  20, 500, 'f_shop5_top',      105, 4, 0, 0),
 (1052, 'Designer Pants',2, 2,  20, 500, 'f_shop5_pants',    105, 4, 0, 0),
 -- men's boutiques
 (2011, 'Office Suit',   4, 1, 270,  90, 'm_shop1_suit',     201, 2, 0, 0),
 (2012, 'Polo Shirt',    1, 1, 180,  60, 'm_shop1_polo',     201, 1, 0, 0),
 (2013, 'Reading Glasses',6,1, 165,  55, 'm_shop1_glasses',  201, 0, 1, 0),
 (2021, 'Chinos',        2, 1, 380,  95, 'm_shop2_chinos',   202, 2, 0, 0),
 (2022, 'Loafers',       3, 1, 380,  95, 'm_shop2_loafers',  202, 0, 2, 0),
 (2023, 'Steel Watch',  10, 1, 260,  65, 'm_shop2_watch',    202, 0, 1, 0),
 (2031, 'Leather Jacket',5, 1, 750, 150, 'm_shop3_jacket',   203, 2, 0, 0),
 (2032, 'Dress Shirt',   1, 1, 500, 100, 'm_shop3_shirt',    203, 1, 1, 0),
 (2041, 'Tuxedo',        4, 2,   7, 150, 'm_shop4_tuxedo',   204, 3, 3, 0),
 (2042, 'Gold Chain',    8, 2,   5, 100, 'm_shop4_chain',    204, 0, 3, 0),
 (2051, 'Designer Shirt',1, 2,  20, 500, 'm_shop5_shirt',    205, 4, 0, 0),
 (2052, 'Designer Slacks',2,2,  20, 500, 'm_shop5_slacks',   205, 4, 0, 0),
 -- reward pools (career category mastery, relationship level-ups)
 (3011, 'Star Necklace', 8, 1, 0, 20, 'f_reward_necklace', 301, 3, 3, 0),
 (3012, 'Charm Bracelet',10,1, 0, 20, 'f_reward_bracelet', 301, 3, 3, 0),
 (3013, 'Sequin Jacket', 5, 1, 0, 20, 'f_reward_jacket',   301, 3, 3, 0),
 (3021, 'Star Watch',   10, 1, 0, 20, 'm_reward_watch',    302, 3, 3, 0),
 (3022, 'Star Chain',    8, 1, 0, 20, 'm_reward_chain',    302, 3, 3, 0),
 (3023, 'Stage Jacket',  5, 1, 0, 20, 'm_reward_jacket',   302, 3, 3, 0);

-- ---------------------------------------------------------------------------------------------
-- Salon. building_id 501 women, 601 men. type: 1 hair, 3 skin, 4 eyes, 5 lips.
-- A hair colour is its own item: id = style base + color_id, colours contiguous (the colour tab
-- lists base+2, base+3, ... with base = hair_style - hair_color; after a gender switch hair_color
-- is -1, so the default style's colour tab starts at 1004 / 21004). The User defaults
-- 1001/4001/5001 and 21001/24001/25001 exist.
-- Drawables: hair <asset>_front and <asset>_back; eyes and lips <asset>; skin <asset> is the
-- suffix of the body parts {female,male}_{body,head,left_arm,right_arm,righthand_01,righthand_02}.
-- ---------------------------------------------------------------------------------------------

CREATE TABLE Salon_Item (
  salon_item_id INTEGER PRIMARY KEY, name TEXT, type INTEGER, building_id INTEGER, color_id INTEGER,
  cost_type INTEGER, cost_value INTEGER, asset_name TEXT);

INSERT INTO Salon_Item (salon_item_id, name, type, building_id, color_id, cost_type, cost_value, asset_name) VALUES
 (1001,  'Long Waves',     1, 501, 1, 1,  0, 'f_hair1_blonde'),
 (1002,  'Long Waves',     1, 501, 2, 1, 20, 'f_hair1_brown'),
 (1003,  'Long Waves',     1, 501, 3, 1, 20, 'f_hair1_black'),
 (1004,  'Long Waves',     1, 501, 4, 1, 20, 'f_hair1_red'),
 (1005,  'Long Waves',     1, 501, 5, 1, 20, 'f_hair1_auburn'),
 (1051,  'Bob',            1, 501, 1, 1, 40, 'f_hair2_blonde'),
 (1052,  'Bob',            1, 501, 2, 1, 40, 'f_hair2_brown'),
 (3002,  'Tan',            3, 501, 0, 1, 30, 'skin2'),
 (3003,  'Deep',           3, 501, 0, 1, 30, 'skin3'),
 (4001,  'Blue Eyes',      4, 501, 0, 1,  0, 'f_eyes_blue'),
 (4002,  'Green Eyes',     4, 501, 0, 1, 20, 'f_eyes_green'),
 (5001,  'Pink Lips',      5, 501, 0, 1,  0, 'f_lips_pink'),
 (5002,  'Red Lips',       5, 501, 0, 1, 20, 'f_lips_red'),
 (21001, 'Short Crop',     1, 601, 1, 1,  0, 'm_hair1_blonde'),
 (21002, 'Short Crop',     1, 601, 2, 1, 20, 'm_hair1_brown'),
 (21003, 'Short Crop',     1, 601, 3, 1, 20, 'm_hair1_black'),
 (21004, 'Short Crop',     1, 601, 4, 1, 20, 'm_hair1_red'),
 (21051, 'Spikes',         1, 601, 1, 1, 40, 'm_hair2_black'),
 (21052, 'Spikes',         1, 601, 2, 1, 40, 'm_hair2_brown'),
 (23002, 'Tan',            3, 601, 0, 1, 30, 'skin2'),
 (23003, 'Deep',           3, 601, 0, 1, 30, 'skin3'),
 (24001, 'Blue Eyes',      4, 601, 0, 1,  0, 'm_eyes_blue'),
 (24002, 'Brown Eyes',     4, 601, 0, 1, 20, 'm_eyes_brown'),
 (25001, 'Natural Lips',   5, 601, 0, 1,  0, 'm_lips_natural');

-- ---------------------------------------------------------------------------------------------
-- Cafe (building 401). type 1 energy drinks (effect_value = energy), type 2 bonuses matched by
-- the exact names "Charmed Life", "Focused!", "Socialite". Drawable: <asset_name>.
-- ---------------------------------------------------------------------------------------------

CREATE TABLE Cafe_Item (
  cafe_item_id INTEGER PRIMARY KEY, name TEXT, description TEXT, type INTEGER, building_id INTEGER,
  effect_value REAL, effect_duration INTEGER, bonus_type INTEGER, cost_type INTEGER, cost_value INTEGER,
  asset_name TEXT);

INSERT INTO Cafe_Item (cafe_item_id, name, description, type, building_id, effect_value, effect_duration,
  bonus_type, cost_type, cost_value, asset_name) VALUES
 (1, 'Espresso',     '+5 energy',                     1, 401,  5, 0, 0, 1, 25, 'cafe_espresso'),
 (2, 'Smoothie',     '+15 energy',                    1, 401, 15, 0, 0, 2,  2, 'cafe_smoothie'),
 (3, 'Charmed Life', '+5% career coins for 5 days',   2, 401,  0, 5, 1, 2,  5, 'cafe_charmed_life'),
 (4, 'Focused!',     'Energy comes back twice as fast for 5 days', 2, 401, 0, 5, 2, 2, 5, 'cafe_focused'),
 (5, 'Socialite',    'Social actions cost half for 5 days',        2, 401, 0, 5, 3, 2, 5, 'cafe_socialite');

-- ---------------------------------------------------------------------------------------------
-- ATM. type 1 coins, 2 cash; product_id is the store SKU; sale_price > 0 shows a sale.
-- ---------------------------------------------------------------------------------------------

CREATE TABLE Atm_Item (
  atm_item_id INTEGER PRIMARY KEY, type INTEGER, currency_value INTEGER, product_id TEXT,
  bonus_percentage TEXT, actual_price REAL, sale_price REAL);

INSERT INTO Atm_Item (atm_item_id, type, currency_value, product_id, bonus_percentage, actual_price, sale_price) VALUES
 (1, 1,  500, 'coins_500', NULL,  0.99, 0),
 (2, 1, 1500, 'coins_1500', '10%', 2.99, 0),
 (3, 2,   10, 'cash_10',   NULL,  0.99, 0),
 (4, 2,   60, 'cash_60',   '20%', 4.99, 0);

-- ---------------------------------------------------------------------------------------------
-- Goals, shown one at a time in table order; ids 1-10 have completion rules in ModalDialog.
-- goal_reward_type: 1 coins, 2 cash.
-- ---------------------------------------------------------------------------------------------

CREATE TABLE Goals (
  goal_id INTEGER PRIMARY KEY, goal_name TEXT, goal_description TEXT, is_completed INTEGER DEFAULT 0,
  goal_reward_type INTEGER, goal_reward_value INTEGER);

INSERT INTO Goals (goal_id, goal_name, goal_description, is_completed, goal_reward_type, goal_reward_value) VALUES
 (1, 'Get a Job',       'Start a career on Career Street.',           0, 1, 100),
 (2, 'Looking Good',    'Reach a total fashion rating of 25.',         0, 1, 150),
 (3, 'Show Off',        'Show off your outfit.',                       0, 2, 1),
 (4, 'Hard Worker',     'Finish the first level of every job in a category.', 0, 1, 200),
 (5, 'Make a Friend',   'Add your first friend.',                      0, 1, 150),
 (6, 'Movie Night',     'Go to the movies with a friend.',             0, 2, 2),
 (7, 'Trendsetter',     'Reach a total fashion rating of 40.',         0, 1, 250),
 (8, 'Master of a Craft','Finish every level of a job category.',      0, 2, 3),
 (9, 'Fashion Icon',    'Reach a total fashion rating of 80.',         0, 1, 400),
 (10, 'Popular',        'Have 5 friends.',                             0, 2, 5);

-- ---------------------------------------------------------------------------------------------
-- Careers: career_id 1 singer, 2 actor, 3 model; exactly 4 categories each, in tab order; each
-- category 2 jobs; each job levels 1, 2, 3 in order. category_mastery_title is a key of
-- interactions_bonus.category_id. energy_costs is both the energy spent and the XP gained per
-- perform; a level is done when level_completed reaches job_xp_required.
-- ---------------------------------------------------------------------------------------------

CREATE TABLE Job_Category (
  job_category_id INTEGER PRIMARY KEY, career_id INTEGER, job_category_title TEXT,
  total_fashion_rating_required INTEGER, category_mastery_title INTEGER, is_category_done INTEGER DEFAULT 0);

INSERT INTO Job_Category (job_category_id, career_id, job_category_title, total_fashion_rating_required,
  category_mastery_title, is_category_done) VALUES
 (11, 1, 'Artist',        0, 11, 0),
 (12, 1, 'Singer',       25, 12, 0),
 (13, 1, 'Pop Star',     50, 13, 0),
 (14, 1, 'Rock Star',   100, 14, 0),
 (21, 2, 'Actress',       0, 21, 0),
 (22, 2, 'Broadway Star',25, 22, 0),
 (23, 2, 'Super Star',   50, 23, 0),
 (24, 2, 'Movie Star',  100, 24, 0),
 (31, 3, 'Model',         0, 31, 0),
 (32, 3, 'Cover Girl',   25, 32, 0),
 (33, 3, 'Fashionista',  50, 33, 0),
 (34, 3, 'Supermodel',  100, 34, 0);

CREATE TABLE Job_Item (
  job_id INTEGER PRIMARY KEY, job_category_id INTEGER, job_title TEXT,
  fashion_rating_required INTEGER, is_job_done INTEGER DEFAULT 0);

INSERT INTO Job_Item (job_id, job_category_id, job_title, fashion_rating_required, is_job_done) VALUES
 (111, 11, 'Open Mic Night',     0, 0), (112, 11, 'Coffee House Gig',   5, 0),
 (121, 12, 'Wedding Singer',     0, 0), (122, 12, 'Jazz Club',          5, 0),
 (131, 13, 'Radio Show',         0, 0), (132, 13, 'Music Video',        5, 0),
 (141, 14, 'Stadium Tour',       0, 0), (142, 14, 'Festival Headliner', 5, 0),
 (211, 21, 'Commercial Extra',   0, 0), (212, 21, 'Student Film',       5, 0),
 (221, 22, 'Chorus Line',        0, 0), (222, 22, 'Musical Lead',       5, 0),
 (231, 23, 'TV Drama',           0, 0), (232, 23, 'Talk Show Guest',    5, 0),
 (241, 24, 'Blockbuster',        0, 0), (242, 24, 'Red Carpet Premiere',5, 0),
 (311, 31, 'Catalog Shoot',      0, 0), (312, 31, 'Mall Show',          5, 0),
 (321, 32, 'Magazine Cover',     0, 0), (322, 32, 'Photo Spread',       5, 0),
 (331, 33, 'Runway Show',        0, 0), (332, 33, 'Designer Campaign',  5, 0),
 (341, 34, 'Fashion Week',       0, 0), (342, 34, 'Perfume Ad',         5, 0);

CREATE TABLE Job_Level (
  job_id INTEGER, level_num INTEGER, job_xp_required INTEGER, energy_costs INTEGER,
  energy_required INTEGER, coin_reward INTEGER, level_mastery_cash_reward INTEGER,
  job_xp_rewarded INTEGER, level_completed INTEGER DEFAULT 0, is_level_done INTEGER DEFAULT 0);

-- level l of every job: l performs of 2 energy each
INSERT INTO Job_Level (job_id, level_num, job_xp_required, energy_costs, energy_required, coin_reward,
  level_mastery_cash_reward, job_xp_rewarded, level_completed, is_level_done)
SELECT job_id, l, 2 * l, 2, 2, 10 * l, 1, 5 * l, 0, 0
FROM Job_Item, (SELECT 1 AS l UNION ALL SELECT 2 UNION ALL SELECT 3)
ORDER BY job_id, l;

-- Mastery titles, keyed by category_id (= Job_Category.category_mastery_title = User career_*_title).
-- bonus_type 1 coins (bonus_value added to job coins), 2 cash.
CREATE TABLE interactions_bonus (
  interaction_bonus_id INTEGER PRIMARY KEY, career_path INTEGER, category_id INTEGER,
  category_title TEXT, bonus_value INTEGER, bonus_type INTEGER);

INSERT INTO interactions_bonus (interaction_bonus_id, career_path, category_id, category_title, bonus_value, bonus_type) VALUES
 (1, 1, 11, 'Artist',         5, 1), (2, 1, 12, 'Singer',        10, 1),
 (3, 1, 13, 'Pop Star',      15, 1), (4, 1, 14, 'Rock Star',     20, 1),
 (5, 2, 21, 'Actress',        5, 1), (6, 2, 22, 'Broadway Star', 10, 1),
 (7, 2, 23, 'Super Star',    15, 1), (8, 2, 24, 'Movie Star',    20, 1),
 (9, 3, 31, 'Model',          5, 1), (10, 3, 32, 'Cover Girl',   10, 1),
 (11, 3, 33, 'Fashionista',  15, 1), (12, 3, 34, 'Supermodel',   20, 1);

-- Each mastered category takes one item out of the reward pool (CareerJobViewDialog.eventReward
-- draws from building 301 or 302 and moves the item to 3): with the three above, 12 per pool, one
-- for each of the 12 categories.
INSERT INTO Clothing_Item (clothing_item_id, name, type, cost_type, cost_value, fashion_rate, asset_name,
  building_id, career_bonus, party_bonus, is_long) VALUES
 (3101, 'Gold Locket',    8, 1, 0, 20, 'f_reward_necklace', 301, 3, 3, 0),
 (3102, 'Pearl Strand',   8, 1, 0, 20, 'f_reward_necklace', 301, 3, 3, 0),
 (3103, 'Crystal Pendant',8, 1, 0, 20, 'f_reward_necklace', 301, 3, 3, 0),
 (3104, 'Gold Bangle',   10, 1, 0, 20, 'f_reward_bracelet', 301, 3, 3, 0),
 (3105, 'Silver Cuff',   10, 1, 0, 20, 'f_reward_bracelet', 301, 3, 3, 0),
 (3106, 'Beaded Bracelet',10,1, 0, 20, 'f_reward_bracelet', 301, 3, 3, 0),
 (3107, 'Velvet Jacket',  5, 1, 0, 20, 'f_reward_jacket',   301, 3, 3, 0),
 (3108, 'Cropped Jacket', 5, 1, 0, 20, 'f_reward_jacket',   301, 3, 3, 0),
 (3109, 'Satin Jacket',   5, 1, 0, 20, 'f_reward_jacket',   301, 3, 3, 0),
 (3201, 'Gold Watch',    10, 1, 0, 20, 'm_reward_watch',    302, 3, 3, 0),
 (3202, 'Sport Watch',   10, 1, 0, 20, 'm_reward_watch',    302, 3, 3, 0),
 (3203, 'Silver Watch',  10, 1, 0, 20, 'm_reward_watch',    302, 3, 3, 0),
 (3204, 'Gold Rope',      8, 1, 0, 20, 'm_reward_chain',    302, 3, 3, 0),
 (3205, 'Silver Rope',    8, 1, 0, 20, 'm_reward_chain',    302, 3, 3, 0),
 (3206, 'Leather Cord',   8, 1, 0, 20, 'm_reward_chain',    302, 3, 3, 0),
 (3207, 'Tour Jacket',    5, 1, 0, 20, 'm_reward_jacket',   302, 3, 3, 0),
 (3208, 'Bomber Jacket',  5, 1, 0, 20, 'm_reward_jacket',   302, 3, 3, 0),
 (3209, 'Blazer',         5, 1, 0, 20, 'm_reward_jacket',   302, 3, 3, 0);

-- ---------------------------------------------------------------------------------------------
-- Personalities 1-5 in the order of SelectPersonality's icons. 1 partner coin bonus, 2 friend coin
-- bonus (addition_bonus_value), 3/4/5 singer/model/actor coin multipliers. Drawable: <asset_name>.
-- ---------------------------------------------------------------------------------------------

CREATE TABLE personality_bonus (
  personality_id INTEGER PRIMARY KEY, personality_name TEXT, description TEXT, asset_name TEXT,
  multiplication_bonus_value REAL, addition_bonus_value INTEGER, bonus_type INTEGER);

INSERT INTO personality_bonus (personality_id, personality_name, description, asset_name,
  multiplication_bonus_value, addition_bonus_value, bonus_type) VALUES
 (1, 'romantic',  'Extra coins from time with your partner.',  'personality_romantic',  0,   5, 1),
 (2, 'socialite', 'Extra coins from time with your friends.',  'personality_socialite', 0,   5, 1),
 (3, 'rocker',    'More coins from singing jobs.',             'personality_rocker',    0.1, 0, 1),
 (4, 'seductive', 'More coins from modeling jobs.',            'personality_seductive', 0.1, 0, 1),
 (5, 'dramatic',  'More coins from acting jobs.',              'personality_dramatic',  0.1, 0, 1);

-- ---------------------------------------------------------------------------------------------
-- Relationship levels: type 1 friend, 2 partner; ascending xp, the first at 0.
-- ---------------------------------------------------------------------------------------------

CREATE TABLE relationship_levels (
  relationship_type INTEGER, level INTEGER, xp INTEGER, relationship_title TEXT);

INSERT INTO relationship_levels (relationship_type, level, xp, relationship_title) VALUES
 (1, 1,   0, 'Acquaintance'),
 (1, 2, 100, 'Friend'),
 (1, 3, 250, 'Good Friend'),
 (1, 4, 500, 'Best Friend'), -- a friend added by user name starts here (AddFriendWizard2Dialog asks level 4)
 (2, 1,   0, 'Crush'),
 (2, 2, 100, 'Dating'),
 (2, 3, 250, 'Soulmates');

-- ---------------------------------------------------------------------------------------------
-- Interactions. interaction_category_id: 1 friend, 2 partner, 3 party stranger.
-- action_type: 1 talk (looked up by action_name), 2 drink, 3 gift, 4 go out / date (3 random
-- picks each). action_cost_type: 1 coins, 2 cash, 3 energy. gender: 0 F, 1 M, 2 any (a partner
-- gift is picked with gender = 1 - player's gender). interaction_item_id: go-out venue 104-106
-- (friends), 207-209 (dates). Drawable <asset_name> for drinks, gifts and outings (icons);
-- a friend outing whose asset_name contains "movie" completes goal 6.
-- ---------------------------------------------------------------------------------------------

CREATE TABLE Interactions (
  interaction_id INTEGER PRIMARY KEY, interaction_category_id INTEGER, interaction_item_id INTEGER,
  action_name TEXT, action_type INTEGER, action_cost_type INTEGER, action_cost_value INTEGER,
  coin_reward INTEGER, happiness_reward INTEGER, rel_xp_reward INTEGER, flirt_point_reward INTEGER,
  gender INTEGER, asset_name TEXT);

INSERT INTO Interactions (interaction_id, interaction_category_id, interaction_item_id, action_name, action_type,
  action_cost_type, action_cost_value, coin_reward, happiness_reward, rel_xp_reward, flirt_point_reward,
  gender, asset_name) VALUES
 -- friends
 (1,  1,   0, 'Small Talk',      1, 3,  1, 2, 0,  5, 0, 2, 'talk_small_talk'),
 (2,  1,   0, 'Compliment',      1, 3,  1, 2, 0,  5, 0, 2, 'talk_compliment'),
 (3,  1,   0, 'Sing',            1, 3,  2, 3, 0,  8, 0, 2, 'talk_sing'),
 (4,  1,   0, 'Flirt',           1, 3,  2, 3, 0,  8, 0, 2, 'talk_flirt'),
 (5,  1, 104, 'Go Shopping',     4, 1, 50, 0, 0, 20, 0, 2, 'outing_shopping'),
 (6,  1, 105, 'Go to a Movie',   4, 1, 50, 0, 0, 20, 0, 2, 'outing_movie'),
 (7,  1, 106, 'Go Clubbing',     4, 1, 50, 0, 0, 20, 0, 2, 'outing_clubbing'),
 (8,  1,   0, 'Soda',            2, 1, 10, 0, 0,  5, 0, 2, 'drink_soda'),
 (9,  1,   0, 'Iced Tea',        2, 1, 15, 0, 0,  7, 0, 2, 'drink_iced_tea'),
 (10, 1,   0, 'Latte',           2, 2,  1, 0, 0, 10, 0, 2, 'drink_latte'),
 -- partner
 (11, 2,   0, 'Sweet Talk',      1, 3,  1, 2, 2,  5, 0, 2, 'talk_sweet_talk'),
 (12, 2,   0, 'Sing',            1, 3,  2, 3, 2,  8, 0, 2, 'talk_sing'),
 (13, 2,   0, 'Flirt',           1, 3,  2, 3, 2,  8, 0, 2, 'talk_flirt'),
 (14, 2,   0, 'Kiss',            1, 3,  3, 5, 3, 10, 0, 2, 'talk_kiss'),
 (15, 2, 207, 'Shopping Date',   4, 1, 50, 0, 5, 20, 0, 2, 'date_shopping'),
 (16, 2, 208, 'Movie Date',      4, 1, 50, 0, 5, 20, 0, 2, 'date_movie'),
 (17, 2, 209, 'Dance Date',      4, 1, 50, 0, 5, 20, 0, 2, 'date_dance'),
 (18, 2,   0, 'Roses',           3, 1, 20, 0, 3, 10, 0, 0, 'gift_roses'),
 (19, 2,   0, 'Perfume',         3, 1, 40, 0, 4, 15, 0, 0, 'gift_perfume'),
 (20, 2,   0, 'Locket',          3, 2,  2, 0, 6, 25, 0, 0, 'gift_locket'),
 (21, 2,   0, 'Cologne',         3, 1, 20, 0, 3, 10, 0, 1, 'gift_cologne'),
 (22, 2,   0, 'Cufflinks',       3, 1, 40, 0, 4, 15, 0, 1, 'gift_cufflinks'),
 (23, 2,   0, 'Silk Tie',        3, 2,  2, 0, 6, 25, 0, 1, 'gift_silk_tie'),
 -- party strangers
 (24, 3,   0, 'Small Talk',      1, 3,  1, 2, 0,  0, 5, 2, 'talk_small_talk'),
 (25, 3,   0, 'Compliment',      1, 3,  1, 2, 0,  0, 5, 2, 'talk_compliment'),
 (26, 3,   0, 'Sing',            1, 3,  2, 3, 0,  0, 8, 2, 'talk_sing'),
 (27, 3,   0, 'Flirt',           1, 3,  2, 3, 0,  0, 8, 2, 'talk_flirt'),
 (28, 3,   0, 'Impress',         1, 3,  2, 3, 0,  0, 8, 2, 'talk_impress'),
 (29, 3,   0, 'Soda',            2, 1, 10, 0, 0,  0, 5, 2, 'drink_soda'),
 (30, 3,   0, 'Iced Tea',        2, 1, 15, 0, 0,  0, 7, 2, 'drink_iced_tea'),
 (31, 3,   0, 'Latte',           2, 2,  1, 0, 0,  0,10, 2, 'drink_latte');

-- The speech bubbles of an action, by category and action name (two each: the friend scene
-- picks a different one each time).
CREATE TABLE Interaction_Actions (
  interaction_action_id INTEGER PRIMARY KEY, interaction_category_id INTEGER, action_name TEXT,
  action_text TEXT);

INSERT INTO Interaction_Actions (interaction_action_id, interaction_category_id, action_name, action_text) VALUES
 (1,  1, 'Small Talk', 'Have you been to [STORENAME] lately?'),
 (2,  1, 'Small Talk', 'I ran into [RANDOMFRIENDNAME] yesterday!'),
 (3,  1, 'Compliment', 'Love your outfit!'),
 (4,  1, 'Compliment', 'You always know what to say.'),
 (5,  1, 'Sing',       'La la la!'),
 (6,  1, 'Sing',       'You have a great voice!'),
 (7,  1, 'Flirt',      'Ha, stop it!'),
 (8,  1, 'Flirt',      'Are you flirting with me?'),
 (9,  2, 'Sweet Talk', 'You make my day.'),
 (10, 2, 'Sweet Talk', 'I missed you.'),
 (11, 2, 'Sing',       'Sing that one again!'),
 (12, 2, 'Sing',       'That was lovely.'),
 (13, 2, 'Flirt',      'You are cute when you blush.'),
 (14, 2, 'Flirt',      'Stop, you are making me smile.'),
 (15, 2, 'Kiss',       'Mwah!'),
 (16, 2, 'Kiss',       'One more?'),
 (17, 3, 'Small Talk', 'Great party, right?'),
 (18, 3, 'Small Talk', 'Have you been to [STORENAME]?'),
 (19, 3, 'Compliment', 'Nice look tonight!'),
 (20, 3, 'Compliment', 'Thanks, you too!'),
 (21, 3, 'Sing',       'Karaoke time!'),
 (22, 3, 'Sing',       'Not bad at all!'),
 (23, 3, 'Flirt',      'Oh, hello there.'),
 (24, 3, 'Flirt',      'Smooth.'),
 (25, 3, 'Impress',    'Wow, really?'),
 (26, 3, 'Impress',    'I am impressed!'),
 (27, 3, 'Soda',       'Thanks for the drink!'),
 (28, 3, 'Soda',       'Cheers!'),
 (29, 3, 'Iced Tea',   'How refreshing!'),
 (30, 3, 'Iced Tea',   'Cheers!'),
 (31, 3, 'Latte',      'Fancy! Thank you.'),
 (32, 3, 'Latte',      'Cheers!');

COMMIT;
