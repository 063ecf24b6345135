/*
 * Declares exactly two vote modes as enum constants, SINGLE and MULTIPLE.
 */
package app.dto

enum class VoteMode { SINGLE, MULTIPLE }
