/*
 * Contract for a suspending call that produces a LoadResult.
 */
package app.model

import h9.f_2

interface Loader {
    @f_2(value = "z3JYCsH3xFoIn5FnJ0Rh-ew/zW8UE0TqKvRRolFoFnXEfNw")
    suspend fun load(): LoadResult
}
