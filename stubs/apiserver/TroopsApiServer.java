// Stand-in for the troops API that app.network.NetworkClient calls (the app maker's server in front of
// the game's server, which can't be had here). A JDK HttpServer on this machine answers the player-profile
// POST {"user_tag": ...} from stubs/data/api-players.json and the town-hall-profile POST {"th_level": n}
// from stubs/data/api-units.json (units open at that level, levelled up to what the level allows), in the
// shape {"code": 1, "player_profile": {...}}; an unknown tag or level gives {"code": 0}.
// Start it with start(0) and point the app at it with -Dclashgear.api.base=http://127.0.0.1:<port>/
// (see app.util.ApiUrls).
package apiserver;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class TroopsApiServer {

    public static final String PLAYER_PROFILE_PATH = "/player_profile";
    public static final String TOWN_HALL_PROFILE_PATH = "/townhall_profile";

    private final HttpServer server;
    private final JSONObject players;
    private final JSONObject units;

    private TroopsApiServer(HttpServer server, File dataDir) throws IOException, JSONException {
        this.server = server;
        this.players = read(new File(dataDir, "api-players.json"));
        this.units = read(new File(dataDir, "api-units.json"));
    }

    /** Starts the server on the loopback address (port 0: any free port) with the data in stubs/data. */
    public static TroopsApiServer start(int port) throws IOException, JSONException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final TroopsApiServer api = new TroopsApiServer(httpServer,
                new File(System.getProperty("clashgear.api.data", "stubs/data")));
        httpServer.createContext(PLAYER_PROFILE_PATH, exchange -> api.answer(exchange, true));
        httpServer.createContext(TOWN_HALL_PROFILE_PATH, exchange -> api.answer(exchange, false));
        httpServer.start();
        return api;
    }

    /** The base URL that app.util.ApiUrls takes from -Dclashgear.api.base. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void answer(com.sun.net.httpserver.HttpExchange exchange, boolean byTag) throws IOException {
        String answer;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject profile = byTag ? playerProfile(request.optString("user_tag"))
                    : townHallProfile(request.optInt("th_level"));
            JSONObject response = new JSONObject();
            if (profile == null) {
                response.put("code", 0);
            } else {
                response.put("code", 1);
                response.put("player_profile", profile);
            }
            answer = response.toString();
        } catch (JSONException e) {
            answer = "{\"code\":0}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    JSONObject playerProfile(String tag) throws JSONException {
        String wanted = tag.trim().toUpperCase();
        if (!wanted.startsWith("#")) {
            wanted = "#" + wanted;
        }
        JSONArray all = players.getJSONArray("players");
        for (int i = 0; i < all.length(); i++) {
            JSONObject player = all.getJSONObject(i);
            if (player.getString("tag").equals(wanted)) {
                return player;
            }
        }
        return null;
    }

    JSONObject townHallProfile(int level) throws JSONException {
        JSONArray castleLevels = units.getJSONArray("clan_castle_level_by_th");
        if (level < 1 || level >= castleLevels.length()) {
            return null;
        }
        JSONObject profile = new JSONObject();
        profile.put("tag", "#TH" + level);
        profile.put("name", "Town Hall " + level);
        profile.put("townHallLevel", level);
        profile.put("troops", new JSONArray());
        profile.put("spells", new JSONArray());
        profile.put("heroes", new JSONArray());
        JSONArray all = units.getJSONArray("units");
        for (int i = 0; i < all.length(); i++) {
            JSONObject unit = all.getJSONObject(i);
            int unlock = unit.getInt("unlock_th");
            if (unlock <= level) {
                JSONObject entry = new JSONObject();
                entry.put("name", unit.getString("name"));
                entry.put("level", Math.min(unit.getInt("max_level"), level - unlock + 1));
                entry.put("village", "home");
                profile.getJSONArray(unit.getString("kind")).put(entry);
            }
        }
        JSONObject castle = new JSONObject();
        castle.put("name", "Empire Builder");
        castle.put("value", castleLevels.getInt(level));
        profile.put("achievements", new JSONArray().put(castle));
        return profile;
    }

    private static JSONObject read(File file) throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
