// Stand-in for RxHttp: parses a JSON body with Gson into the subclass's type argument.
package rxhttp.wrapper.parse

import com.google.gson.Gson
import com.google.gson.JsonParseException
import okhttp3.Response
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

private val gson = Gson()

/** Subclass as `class X : SimpleParser<Code<Game>>()`; the body is parsed into `Code<Game>`. */
open class SimpleParser<T> : Parser<T> {
    private val type: Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]

    override fun onParse(response: Response): T =
        gson.fromJson<T>(response.body!!.string(), type) ?: throw JsonParseException("empty body")
}
