package eu.kanade.tachiyomi.ui.profile.vip;

import java.util.List;

import app.model.Offer;
import app.model.TitledName;
import eu.kanade.tachiyomi.DrawableResources;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import messages.StringKeys;

public abstract class VipModelsKt {
   public static final List<VipProduct> getProducts() {
      return buildProducts();
   }

   public static final BoardState toPlanModel(TitledName $this$toPlanModel) {
      return toPlanModelInternal($this$toPlanModel);
   }

   public static final PlanItem toStatusModel(Offer $this$toStatusModel, VipStrings strings) {
      return toStatusModelInternal($this$toStatusModel, strings);
   }

   // Formats an amount in cents as a yuan price, omitting the fraction when it is zero.
   private static final String formatPrice(int $this$formatPrice) {
      // Example: 1999 gives "¥19.99", 500 gives "¥5", and 105 gives "¥1.05", because padStart
      // keeps the two cent digits.
      int price = $this$formatPrice / 100;
      int cents = $this$formatPrice % 100;
      // (char)165 is the ¥ sign that is prepended to both forms.
      return (cents == 0 ? (char)165 + String.valueOf(price) : (char)165 + String.valueOf(price) + "." + StringsKt.padStart(String.valueOf(cents), 2, '0'));
   }

   private static final List<VipProduct> buildProducts() {
      // Each product passes the same localized string for both of its text arguments.
      StringKeys strings = StringKeys.INSTANCE;
      return CollectionsKt.listOf(new VipProduct("ad_free", DrawableResources.adFreeIcon, strings.adFree(), strings.adFree()), new VipProduct("offline_download", DrawableResources.offlineDownloadIcon, strings.offlineDownload(), strings.offlineDownload()), new VipProduct("noble_badge", DrawableResources.nobleBadgeIcon, strings.nobleBadge(), strings.nobleBadge()), new VipProduct("coming_soon", DrawableResources.comingSoonIcon, strings.comingSoon(), strings.comingSoon()));
   }

   private static final BoardState toPlanModelInternal(TitledName $this$toPlanModelInternal) {
      // The plan list is looked up by the offer's name, so the name doubles as the key into
      // DefaultPlans.
      return new BoardState($this$toPlanModelInternal.getName(), $this$toPlanModelInternal.getTitle(), DefaultPlans.forName($this$toPlanModelInternal.getName()));
   }

   private static final PlanItem toStatusModelInternal(Offer $this$toStatusModelInternal, VipStrings strings) {
      String id = $this$toStatusModelInternal.getId();
      String title = $this$toStatusModelInternal.getTitle();
      // A blank title falls back to a label built from the day count, so the plan name is never
      // left empty.
      String planName = StringsKt.isBlank(title) ? strings.formatPlanDays($this$toStatusModelInternal.getDays()) : title;
      String daysLabel = strings.formatDays($this$toStatusModelInternal.getDays());
      String priceLabel = formatPrice($this$toStatusModelInternal.getPriceCents());
      // The raw cents are kept next to the formatted label so that prices can still be compared
      // numerically.
      int priceAmount = $this$toStatusModelInternal.getPriceCents();
      String badge = $this$toStatusModelInternal.getBadge();
      String summary = $this$toStatusModelInternal.getDescription();
      // A blank description is replaced by the shared default summary.
      String description = StringsKt.isBlank(summary) ? strings.getPlanDefaultSummary() : summary;
      // Any non-null badge marks the plan as recommended, even an empty one.
      boolean recommended = $this$toStatusModelInternal.getBadge() != null;
      return new PlanItem(id, planName, daysLabel, priceLabel, priceAmount, badge, description, recommended);
   }
}
