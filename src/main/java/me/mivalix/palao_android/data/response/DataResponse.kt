/*
 * Nests a StatusResponse one level down, under the property named data.
 */
package me.mivalix.palao_android.data.response

data class DataResponse(val data: StatusResponse)
