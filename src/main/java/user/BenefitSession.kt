package user

/** A linked sign-in (phone, email) of the account, as the security page selects it; no endpoint lists them yet. */
class BenefitSession
