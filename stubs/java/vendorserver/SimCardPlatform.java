// Stands in for the SIM card platform that SetTrafficPresenter asks (URLConstant.QUECCLOUD_SERVICE_URL, a form
// POST with method=fc.function.card.info and iccid). VendorServer serves it on its own port under
// /openapi/router/, so `vendor.server` points the app at it too. No signature is checked.
//
// Card table: the system property "stubs.simcards" may name a UTF-8 JSON file, one object keyed by ICCID; each
// value holds the card's fields, e.g.
//   {"89860000000000000001": {"msisdn": "1440000000001", "networkType": "4G", "setMeal": "30MB/month",
//     "setmealmonths": 12, "activateTime": "2026-01-05", "expiryDate": "2027-01-05", "flow": 12, "residueFlow": 18}}
// (flow: used MB, residueFlow: remaining MB, both whole numbers). A known card is answered with resultCode 0,
// its iccid and its fields; an unknown ICCID or method gets a non-zero resultCode and an errorMessage.
package vendorserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

final class SimCardPlatform {

    private SimCardPlatform() {
    }

    static JSONObject answer(JSONObject p) throws IOException {
        JSONObject reply = new JSONObject(true);
        if (!"fc.function.card.info".equals(p.getString("method"))) {
            return reply.fluentPut("resultCode", 1).fluentPut("errorMessage", "Unknown method " + p.getString("method"));
        }
        String iccid = p.getString("iccid");
        String file = System.getProperty("stubs.simcards");
        JSONObject card = file == null || file.isEmpty() || iccid == null ? null
                : JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), "UTF-8")).getJSONObject(iccid);
        if (card == null) {
            return reply.fluentPut("resultCode", 2).fluentPut("errorMessage", "No card with ICCID " + iccid);
        }
        reply.put("resultCode", 0);
        reply.put("iccid", iccid);
        reply.putAll(card);
        return reply;
    }
}
