/*
 * Callback through which OaidIdentifier hands over the OAID string the ID provider reports.
 */
package com.lorlator.utils;

import androidx.annotation.NonNull;

public interface OaidCallback {

	void OnIdsAvalid(@NonNull String oaid);
}
