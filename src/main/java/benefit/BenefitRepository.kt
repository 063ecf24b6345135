package benefit

/** The reader's name for the benefits repository (the invite reading confirmation). */
typealias BenefitRepository = app.reward.BenefitRepository
