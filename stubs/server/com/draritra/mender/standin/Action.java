// Stand-in for the back end api.online.example/c: one action (actId) of the JSON API.
package com.draritra.mender.standin;

import com.google.gson.JsonObject;

/**
 * Answers one actId. Return the reply's own fields (Api.ok() adds code 1); throw ApiError to refuse
 * with a message (code 0, errMsg).
 */
public interface Action {
	JsonObject handle(JsonObject request, Store store) throws ApiError;
}
