/*
 * Gives implementers a default call that wraps requestAd in a span opened through cy3. Just before
 * the request, it sets a ym3 built from settings, and it hands any i11 response to sy3. Every
 * failure is first passed to span.b and then rethrown, either as it is or wrapped, depending on
 * its type.
 */
package unnamed

import java.util.concurrent.CancellationException

public interface SuspendAction {
    public val settings: ads_mobile_sdk.z21

    public suspend fun requestAd(): aw4

    public suspend fun call(): aw4 {
        return invokeAndCatch()
    }

    private suspend fun invokeAndCatch(): aw4 {
        val span =
            ads_mobile_sdk.cy3.a(
                ads_mobile_sdk.s21.CUI_NAME_SIGNAL,
                emptyList(),
                true,
            )
        return span.use {
            try {
                ads_mobile_sdk.cy3.a().e().t =
                    ads_mobile_sdk.ym3(settings, 6)
                val response = requestAd()
                if (response is ads_mobile_sdk.i11) {
                    ads_mobile_sdk.sy3.a(response, false)
                }
                response
            } catch (e: Throwable) {
                span.b(e)
                // go4 is rethrown untouched before span.a runs. span.a sees every error except
                // go4, uv3 and cancellation. After that, uv3 becomes j31, cancellation becomes
                // w01, w11 passes through, and everything else becomes b11.
                if (e is go4) {
                    throw e
                } else if (e !is uv3 && e !is CancellationException) {
                    span.a(e)
                }
                if (e is uv3) {
                    throw ads_mobile_sdk.j31(e)
                } else if (e is CancellationException) {
                    throw ads_mobile_sdk.w01(e)
                } else if (e is ads_mobile_sdk.w11) {
                    throw e
                } else {
                    throw ads_mobile_sdk.b11(e)
                }
            }
        }
    }
}
