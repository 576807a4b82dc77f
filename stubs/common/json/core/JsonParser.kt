// Stand-in for the maker's common JSON library's JsonParser: hands on to Gson.
package common.json.core

import com.google.gson.Gson

class JsonParser {
    fun <T> fromJson(json: String, cls: Class<T>): T = Gson().fromJson(json, cls)
}
