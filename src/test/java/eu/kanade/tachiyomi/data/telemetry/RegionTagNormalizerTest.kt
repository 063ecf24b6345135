/*
 * Checks RegionTagNormalizer.parseBody on a successful region answer whose country code is 0, on
 * the same answer marked unsuccessful, and on a body that is not JSON.
 */
package eu.kanade.tachiyomi.data.telemetry

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class RegionTagNormalizerTest {
    @Test
    fun aRegionAnswerWithCode0ResolvesThroughTheRegionNameAndAFailedOneGivesNone() {
        // The region name Beijing comes back upper-cased as BEIJING.
        assertEquals("BEIJING", RegionTagNormalizer.parseBody("""{"success":true,"country_code":"0","region":"Beijing","ip":"x"}"""))
        assertNull(RegionTagNormalizer.parseBody("""{"success":false,"country_code":"0","region":"Beijing"}"""))
        assertNull(RegionTagNormalizer.parseBody("not json"))
    }
}
