// Stand-in for the Branch service (its REST API), handed to the real SDK only by a test's own call:
// a session open/install is answered with the link data of the request's own link.
package io.branch.referral.network;

import android.net.Uri;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class LocalBranchService extends BranchRemoteInterface {
    public final List<String> requests = new ArrayList<>();
    public volatile boolean unreachable = false;

    public static LocalBranchService install(Branch branch) {
        LocalBranchService service = new LocalBranchService();
        branch.setBranchRemoteInterface(service);
        return service;
    }

    @Override
    public BranchResponse doRestfulGet(String url) throws BranchRemoteException {
        return answer(url, new JSONObject());
    }

    @Override
    public BranchResponse doRestfulPost(String url, JSONObject body) throws BranchRemoteException {
        return answer(url, body);
    }

    private synchronized BranchResponse answer(String url, JSONObject body) throws BranchRemoteException {
        requests.add(url);
        if (unreachable) {
            throw new BranchRemoteException(BranchError.ERR_BRANCH_NO_CONNECTIVITY);
        }
        // Any other endpoint gets an empty JSON object with status 200, where the Branch service
        // answers each endpoint with its own data.
        if (!url.endsWith("v1/open") && !url.endsWith("v1/install")) {
            return new BranchResponse("{}", 200);
        }
        try {
            // The link data is only the link's query parameters plus +clicked_branch_link and
            // +is_first_session, whereas the Branch service returns the data stored for the link.
            String link = body.optString("android_app_link_url", body.optString("external_intent_uri", ""));
            JSONObject data = new JSONObject();
            if (!link.isEmpty()) {
                Uri uri = Uri.parse(link);
                for (String name : uri.getQueryParameterNames()) {
                    data.put(name, uri.getQueryParameter(name));
                }
                data.put("+clicked_branch_link", true);
            } else {
                data.put("+clicked_branch_link", false);
            }
            data.put("+is_first_session", url.endsWith("v1/install"));
            JSONObject response = new JSONObject();
            response.put("session_id", "local-session-" + requests.size());
            response.put("identity_id", "local-identity");
            response.put("device_fingerprint_id", "local-device");
            response.put("link", link);
            response.put("data", data.toString());
            return new BranchResponse(response.toString(), 200);
        } catch (JSONException e) {
            throw new BranchRemoteException(BranchError.ERR_BRANCH_INVALID_REQUEST);
        }
    }
}
