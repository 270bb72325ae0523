package kotlinx.coroutines.selects

import kotlin.coroutines.CoroutineContext

/**
 * Unbiased `select` performs the same actions as the biased one except the fact
 * that it randomly shuffles all clauses, so they are checked and registered
 * in a random order.
 */
internal open class UnbiasedSelectImplementation<R>(context: CoroutineContext) : SelectImplementation<R>(context) {
    /**
     * Clauses are collected here rather than registered at once, so their order can be shuffled
     * before any registration.
     */
    private val clausesToRegister = mutableListOf<ClauseData>()

    override operator fun SelectClause0.invoke(block: suspend () -> R) {
        clausesToRegister.add(ClauseData(clauseObject, regFunc, processResFunc, PARAM_CLAUSE_0, block, onCancellationConstructor))
    }

    override operator fun <Q> SelectClause1<Q>.invoke(block: suspend (Q) -> R) {
        clausesToRegister.add(ClauseData(clauseObject, regFunc, processResFunc, null, block, onCancellationConstructor))
    }

    override operator fun <P, Q> SelectClause2<P, Q>.invoke(param: P, block: suspend (Q) -> R) {
        clausesToRegister.add(ClauseData(clauseObject, regFunc, processResFunc, param, block, onCancellationConstructor))
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun doSelect(): R {
        // Registration must finish before the base select starts waiting on the registered
        // clauses.
        shuffleAndRegisterClauses()
        return super.doSelect()
    }

    private fun shuffleAndRegisterClauses() {
        try {
            clausesToRegister.shuffle()
            clausesToRegister.forEach { register(it) }
        } finally {
            // Clearing in finally releases the clause blocks even when a registration throws.
            clausesToRegister.clear()
        }
    }
}
