/*
 * Supplies Gson with the PatchModel type for reading patch responses.
 */
package com.briredex.lanhou.sdk.update;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.patch.PatchModel;

class PatchTypeToken extends TypeToken<PatchModel> {
}
