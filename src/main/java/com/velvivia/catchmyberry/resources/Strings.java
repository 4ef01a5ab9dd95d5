/*
 * Builds the game's list of localized texts once, when the class is first initialized. Each
 * text(...) call creates an entry with a key and its English string, appends it to ALL and returns
 * it, so a German translation can be chained on with addTranslation. The entries are grouped by
 * screen, and ALL keeps them in the order they are declared. Nothing is looked up here; the keys
 * and their placeholder names are the contract with whatever reads ALL.
 */
package com.velvivia.catchmyberry.resources;

import java.util.ArrayList;

/**
 * The game's text table, copied into the ResourceRegistry by ResourceLoader.loadAll. Every key has
 * English; the settings panel and the common buttons also have German. Placeholders are written
 * ${name}, as StringExt.formatTemplate fills them.
 */
public final class Strings {
	/**
	 * This list is public and mutable, and it is filled only by text() in the static block below,
	 * so it is complete as soon as any code touches Strings. Keys are not checked for uniqueness:
	 * declaring a key twice leaves two entries in the list.
	 */
	public static final ArrayList<LocalizedText> ALL = new ArrayList<LocalizedText>();

	/**
	 * Creates the entry with the English text under "en" and registers it before returning it. A
	 * key with nothing chained after it therefore has English only.
	 */
	private static LocalizedText text(final String key, final String english) {
		final LocalizedText text = new LocalizedText(key).addTranslation("en", english);
		// Adding the entry inside the helper means no key can be declared without also landing in
		// ALL.
		ALL.add(text);
		return text;
	}

	static {
		// Common buttons and labels
		text("ok", "OK").addTranslation("de", "OK");
		text("yes", "Yes").addTranslation("de", "Ja");
		text("no", "No").addTranslation("de", "Nein");
		text("or", "or").addTranslation("de", "oder");
		text("play", "Play").addTranslation("de", "Spielen");
		text("info", "Info").addTranslation("de", "Info");
		// "error", "full", "buy" and "use" sit among the common labels but have no German line, so
		// only their English translation exists.
		text("error", "Something went wrong. Please try again later.");
		// The compiler turns the Unicode escape into the umlaut, so the German text contains the
		// letter while the source file stays ASCII.
		text("loading", "Loading...").addTranslation("de", "L\u00e4dt...");
		text("level", "Level").addTranslation("de", "Level");
		text("score", "Score").addTranslation("de", "Punkte");
		text("full", "Full");
		text("buy", "Buy");
		text("use", "Use");
		text("shop", "Shop").addTranslation("de", "Shop");

		// Settings panel
		text("settings", "Settings").addTranslation("de", "Einstellungen");
		text("language", "Language").addTranslation("de", "Sprache");
		text("notifications", "Notifications").addTranslation("de", "Benachrichtigungen");
		text("sign_in", "Sign in").addTranslation("de", "Anmelden");
		text("sign_out", "Sign out").addTranslation("de", "Abmelden");
		text("cloud_sync", "Cloud save").addTranslation("de", "Cloud-Speicher");

		// About screen
		text("about_catch_my_berry", "${app_name}\nVersion ${app_version_name} (${app_version_number})\n\n"
				+ "Help the hungry hamster catch every berry!");
		text("about_privacypolicy", "Privacy policy");
		text("special_thanks_to", "Special thanks to:\n${names}");
		text("special_thanks_to_people", "our families, our friends and every player who tested the game");

		// Level panel
		text("level_title", "Level ${levelnr}");
		text("catch_stars_mode", "Catch the stars");
		text("mission_mode", "Missions");
		text("mission_mode_instruction1", "Get all three stars in this level to unlock its missions.");
		text("mission_mode_instruction2", "Complete every mission to win the trophy!");
		// Placeholder names are part of each key's contract. mission_countdown needs ${seconds},
		// while mission_star_amount, mission_bomb_amount and mission_bubble_amount need ${amount}.
		text("mission_countdown", "Catch the berry within ${seconds} seconds");
		text("mission_star_amount", "Catch the berry with exactly ${amount} stars");
		text("mission_trampoline_forbidden", "Don't use a trampoline");
		text("mission_cannon_forbidden", "Don't use a cannon");
		text("mission_bubble_forbidden", "Don't use a bubble");
		text("mission_bomb_forbidden", "Don't set off a bomb");
		// The bomb and bubble amount texts are worded for a single item: an amount of 1 reads "Set
		// off exactly 1 bomb". There is no plural key for them.
		text("mission_bomb_amount", "Set off exactly ${amount} bomb");
		text("mission_bubble_amount", "Use exactly ${amount} bubble");

		// World map and doors
		text("open_the_door", "Open the door");
		// ${starAmount} is camelCase, while most other placeholders here use underscores, so the
		// value must be supplied under exactly that name.
		text("collect_stars_to_open_door", "Collect ${starAmount} stars to open this door");
		text("open_now", "Open now");
		text("you_found", "You found");
		text("go_to_the_shop", "Go to the shop");
		text("go_to_the_shop_to_buy_items_info", "Visit the shop to buy more items.");
		text("go_to_the_shop_to_dress_info", "Visit the shop to dress up your hamster.");
		text("go_to_the_shop_for_more_powerups_info", "Visit the shop for more power-ups.");

		// Berries (lives)
		text("get_berries", "Get berries");
		text("you_run_out_of_berries", "You ran out of berries!");
		text("wait_for_berries_or_choose_an_option", "Wait or pick an option:");
		text("free_berries_for_watching", "Free");
		text("berryfull_dialog_message", "Your berry basket is already full!");
		text("endless_berries", "Endless berries");
		// The countdown templates only put colons between their values. If the values passed in
		// are "4" and "7", the result reads "4:7", so any zero padding has to be in the values
		// already.
		text("countdown_minutes_seconds", "${minutes}:${seconds}");
		text("countdown_hours_minutes_seconds", "${hours}:${minutes}:${seconds}");

		// Results
		text("success_average", "Done!");
		text("success_good", "Good!");
		text("success_better", "Great!");
		text("success_best", "Perfect!");
		text("failed", "Oh no!");
		text("mission_failed", "Mission failed");
		text("use_a_hint_button", "Use a hint");
		// The template puts an x before the value, so a multiplier of 3 shows as "x3".
		text("points_multiplier", "x${multiplier}");
		text("share_result_btn", "Share");
		text("share_result_speechballoon", "Show your friends!");
		// The share and invite messages that end with ${app_download_link} need that value in
		// addition to their own placeholder, which here is ${level}.
		text("share_result_message", "I just finished level ${level}! Can you beat it? ${app_download_link}");
		text("share_text_only", "The picture could not be shared, so only the text was sent.");
		text("share_photo_error", "The picture could not be shared.");

		// Shop
		text("free_coins_label", "Free");
		text("popular_deal_label", "Popular");
		text("sale_label", "Sale");
		text("get_free_coins", "Get free coins");
		text("not_enough_coins_message", "You don't have enough coins.");
		text("total_price", "Total: ${price}");
		text("share_outfit", "Share outfit");
		text("share_outfit_message", "Look at my hamster's new outfit! ${app_download_link}");
		text("superior_package", "Superior package");
		text("no_ads", "No ads");
		text("remove_ads", "Remove ads");
		text("enjoy_the_game_without_ads_message", "Enjoy the game without any ads!");
		text("billing_unavailable_message", "Purchases are not available right now.");
		text("get_coins", "Get coins");
		text("get_unlocks", "Get unlocks");
		text("no_unlocks_message", "You have no unlocks left.");
		text("coins_article_short_description", "${coins_amount} coins");
		// This key needs both ${coins_amount} and ${coins_amount_free}; with 500 and 100 it reads
		// "500 coins + 100 free". The short description uses only the first.
		text("coins_article_description", "${coins_amount} coins + ${coins_amount_free} free");
		text("unlock_box_article_short_description", "${hint_count} hints");
		// The singular and plural keys differ only in the noun after ${hint_count_free}. The
		// singular reads right for a free count of 1, the plural for any other count, for example
		// "10 hints + 2 free hints".
		text("unlock_box_article_description_free_singular", "${hint_count} hints + ${hint_count_free} free hint");
		text("unlock_box_article_description_free_plural", "${hint_count} hints + ${hint_count_free} free hints");
		text("ad_removal", "No more ads");
		text("coins_free_offerwall", "Free coins for trying offers");

		// Shop articles
		text("topee", "Topee");
		text("turban", "Turban");
		text("inuit_bonnet", "Inuit bonnet");
		text("santa_claus_hat", "Santa hat");
		text("cowboy_hat", "Cowboy hat");
		text("sombrero", "Sombrero");
		text("coconut_hat", "Coconut hat");
		text("party_hat", "Party hat");
		text("icebear_hat", "Ice bear hat");
		text("pharao_helmet", "Pharaoh helmet");
		text("banana_hat", "Banana hat");
		text("viking_helmet", "Viking helmet");
		text("knit_hat", "Knit hat");
		text("baseball_cap", "Baseball cap");
		text("indian_headdress", "Feather headdress");
		text("ninja_headband", "Ninja headband");
		text("cowboysbelt", "Cowboy belt");
		text("tiger_skin_jacket", "Tiger jacket");
		text("scottish_kilt", "Kilt");
		text("hawaiian_shirt", "Hawaiian shirt");
		text("ninja_dress", "Ninja suit");
		text("santaclause_dress", "Santa suit");
		text("viking_armor", "Viking armor");
		text("party_dress", "Party dress");
		text("egyptian_dress", "Egyptian robe");
		text("persian_dress", "Persian robe");
		text("bearskin_dress", "Bearskin");
		text("explorer_dress", "Explorer outfit");
		text("butcher_apron", "Butcher's apron");
		text("bandolier", "Bandolier");
		text("arrow_bag", "Quiver");
		text("classic_necklace", "Classic necklace");
		text("dogtag_necklace", "Dog tag");
		text("medal_necklace", "Medal");
		text("golden_chain", "Golden chain");
		text("colorfulfeather_necklace", "Feather necklace");
		text("pearl_necklace", "Pearl necklace");
		text("compass_necklace", "Compass");
		text("violetamulet_necklace", "Violet amulet");
		text("clock_necklace", "Clock necklace");
		text("hawaiian_necklace", "Flower garland");
		text("bearclaw_necklace", "Bear claw necklace");
		text("santaclause_gingerbread_necklace", "Gingerbread necklace");
		text("viking_necklace", "Viking necklace");
		text("diamond_necklace", "Diamond necklace");
		text("fish_necklace", "Fish necklace");
		text("moustache_ginger", "Ginger moustache");
		text("moustache_courled", "Curled moustache");
		text("moustache_straight", "Straight moustache");
		text("moustache_classic", "Classic moustache");
		text("moustache_walrus", "Walrus moustache");
		text("moustache_straightbeard", "Moustache and beard");
		text("hair_black", "Black hair");
		text("hair_presley", "Quiff");
		text("hair_punk", "Punk hair");
		text("hair_classic_brown", "Brown hair");
		text("hair_gel", "Gelled hair");
		text("hair_party", "Party hair");
		text("hair_viking", "Viking braids");
		text("hair_rasta", "Dreadlocks");
		text("hair_afro", "Afro");

		// Tutorial hints in the levels
		text("intro_catch_my_berry_instruction", "Bring the berry to the hamster!");
		text("cut_instruction", "Swipe to cut the rope");
		text("touch", "Touch");
		text("drag", "Drag");
		text("leave", "Let go");
		text("aaaahh", "Aaaahh!");
		text("danger_high_voltage", "Danger! High voltage!");
		text("nebula_teleportation_instruction", "The nebula beams the berry to the other one");
		text("teleports_to_the_other_mirror", "Teleports to the other mirror");
		text("tntbox_explosion_instruction", "A TNT box blows up when something hits it");
		text("rotate_instruction", "Drag to turn it");
		text("retractablebar_instruction", "Tap to pull the bar in");
		text("tap_to_shoot_instruction", "Tap to shoot");
		text("throw_hamster_inside_cannon_instruction", "Throw the berry into the cannon");
		text("tap_and_hold_to_wind_instruction", "Tap and hold to wind it up");
		text("tap_to_blow_up_instruction", "Tap to blow it up");
		text("rocket_ignite_instruction", "Tap the fuse to light the rocket");
		text("use_hints_instruction", "Stuck? Use a hint!");

		// Popups and dialogs
		text("hamsterintro_dialog_title", "Meet your hamster");
		text("hamsterintro_dialog_message", "He is hungry! Feed him berries and he will love you for it.");
		text("rockets_dialog_title", "Rockets");
		text("rockets_dialog_message", "Find the rockets hidden in the levels and launch them!");
		text("earnforvideooffer_dialog_title", "Free coins");
		text("earnforvideooffer_dialog_message", "Watch a short video and earn coins.");
		text("earnforvideooffer_earn_button", "Earn");
		text("video_ad_play_error_info", "No video is available right now. Please try again later.");
		text("video_ad_play_wait_info", "The next video will be ready in:");
		text("incentivized_video_cancel_title", "Close the video?");
		text("incentivized_video_cancel_body", "You will not get your reward if you close the video now.");
		text("incentivized_video_cancel_close_button", "Close");
		text("incentivized_video_cancel_keepwatching_button", "Keep watching");
		text("please_rate", "Like it? Rate it!");
		text("rate_now", "Rate now");
		text("ask_again_later", "Later");
		text("never_ask_again", "Never");
		text("synchronization", "Synchronization");
		text("do_you_want_to_synchronize", "A saved game was found in the cloud. Do you want to load it?");
		text("select_snapshot", "Choose a saved game");
		// The saved-game text shows only ${progress}, after the word "Level".
		text("snapshot_description", "Level ${progress}");

		// Social
		text("he_likes_you", "He likes you!");
		text("do_you_also_like_me", "Do you like me too?");
		text("earn_coins_for_a_like", "Earn coins for a like");
		text("like_now", "Like now");
		text("invite_your_friends", "Invite your friends");
		text("invite_your_friends_to_play_now", "Invite your friends to play now!");
		// The amount per friend is written into the text, while the total is a placeholder. For
		// the sentence to add up with 3 friends, coins_total has to be 1200.
		text("earn_coins_for_each_friend_you_invite", "Earn ${coins_total} coins: 400 for each of ${friends_amount} friends");
		text("invite_now", "Invite now");
		text("appinvites_dialog_title", "Invite friends");
		text("appinvites_message", "Come and help a hungry hamster catch berries!");
		text("appinvites_calltoaction_text", "Play now");
		text("facebook_connection_failed_message", "Could not connect to Facebook.");
		text("facebook_dialog_message_ask_berries", "Can you send me some berries?");
		text("facebook_dialog_message_gift_berries", "Here are some berries for you!");
		text("facebook_dialog_message_ask_hint", "Can you send me a hint?");
		text("facebook_dialog_message_gift_hint", "Here is a hint for you!");
		text("facebook_gifting_ask_friends", "Ask friends");
		text("facebook_dialog_ask_berries", "Ask for berries");
		text("facebook_dialog_ask_hint", "Ask for a hint");
		text("facebook_dialog_send_gifts", "Send gifts");
		text("facebook_dialog_no_requests", "No requests yet. Ask your friends for berries and hints!");
		text("facebook_info_tooltip", "Ask your friends for berries and hints!");
		text("facebook_wait_for_gift_message", "You can send the next gift in:");

		// Leaderboards
		text("social_leaderboard", "Friends");
		text("public_leaderboard", "Everyone");
		text("no_players", "No players yet");
		// All three leaderboard share texts take ${player_rank}; with rank 5 this one reads "You
		// are number 5!".
		text("share_leaderboard_rank", "You are number ${player_rank}!");
		text("share_social_leaderboard_rank_message", "I'm number ${player_rank} among my friends! ${app_download_link}");
		text("share_global_leaderboard_rank_message", "I'm number ${player_rank} in the world! ${app_download_link}");

		// Reminder notifications
		text("notification_berriesrefilled_text", "Your berries are full again. Time to play!");
		// notification_retentionday7_first_text needs ${coins_amount}, the same placeholder name
		// the shop's coin texts use.
		text("notification_retentionday1_first_text", "Your hamster is hungry!");
		text("notification_retentionday1_second_text", "The berries are waiting for you!");
		text("notification_retentionday3_text", "Your hamster misses you!");
		text("notification_retentionday7_first_text", "Come back and get ${coins_amount} coins!");
		text("notification_retentionday7_second_text", "New berries are waiting for you!");
	}

	/**
	 * No instances are made; the class exists only for its static list and initializer.
	 */
	private Strings() {
	}
}
