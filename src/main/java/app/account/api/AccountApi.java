package app.account.api;

import kotlin.coroutines.Continuation;

/**
 * Every call takes a Continuation and returns Object, so the result may arrive later through the
 * Continuation instead of as the return value.
 */
public interface AccountApi {
    // Bridge for the default value of inviteCode (bit 2 of mask means "use default").
    static Object bindInvite$default(AccountApi accountApi, String phone, String inviteCode, Continuation continuation, int mask, Object superCall) {
        // A non-null superCall always throws, so this bridge only serves direct calls.
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: bindInvite-0E7RQCE");
        }
        // A set bit discards whatever was passed, so mask 2 with code "X" still sends null.
        return accountApi.bindInvite(phone, (mask & 2) != 0 ? null : inviteCode, continuation);
    }

    Object requestVerifyCode(String phone, Continuation continuation);

    Object signIn(String phone, boolean rememberPassword, boolean autoLogin, Continuation continuation);

    Object verifyPhone(String phone, Continuation continuation);

    Object logout(Continuation continuation);

    Object bindEmail(String email, Continuation continuation);

    Object bindInvite(String phone, String inviteCode, Continuation continuation);

    Object refreshToken(Continuation continuation);

    Object fetchAccountInfo(Continuation continuation);

    Object checkIn(Continuation continuation);

    Object deleteAccount(Continuation continuation);

    Object changePassword(String oldPassword, String newPassword, Continuation continuation);

    Object getProfile(Continuation continuation);

    Object fetchVipOptions(int type, Continuation continuation);

    /**
     * purchaseCoins takes the same uid, channel and stdCallBack shape, so changes here usually
     * apply there too.
     */
    Object purchaseVip(long uid, long optionId, String channel, String stdCallBack, Continuation continuation);

    Object fetchInviteCode(Continuation continuation);

    Object fetchDownloadQuota(Continuation continuation);

    Object exchangeCoins(long uid, long coins, Continuation continuation);

    Object purchaseCoins(long uid, long coins, String channel, String stdCallBack, Continuation continuation);

    Object claimReward(long taskId, long type, Continuation continuation);
}
