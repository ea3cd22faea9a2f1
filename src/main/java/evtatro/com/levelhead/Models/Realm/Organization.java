/*
 * Builds one Organization record from a downloaded content summary and links its content lists.
 * Categories are always converted and assigned. Badges, levels and stickers are converted only
 * when the summary has them, using each model's own list builder. The result is a new unmanaged
 * object that the caller must store.
 */
package evtatro.com.levelhead.Models.Realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import evtatro.com.levelhead.Models.Moshi.MoshiModels;

public class Organization extends RealmObject {

    @PrimaryKey
    private String id;
    private String name;
    private String surveyMonkeyId;
    private String imageUrl;
    private String introUrl;
    /**
     * Only categories is set on every build; the badge, level and sticker lists stay null when the
     * summary omits them, so readers of their getters must handle null.
     */
    private RealmList<Category> categories;
    private RealmList<Badge> badges;
    private RealmList<Level> levels;
    private RealmList<Sticker> stickers;
    /**
     * GenerateOrganizationList never sets this, so organizations built there keep the default of
     * 0.
     */
    private int order;


    public Organization() {
        super();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurveyMonkeyId() {
        return surveyMonkeyId;
    }

    public void setSurveyMonkeyId(String surveyMonkeyId) {
        this.surveyMonkeyId = surveyMonkeyId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public RealmList<Category> getCategories() {
        return categories;
    }

    public void setCategories(RealmList<Category> categories) {
        this.categories = categories;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public RealmList<Level> getLevels() {
        return levels;
    }

    public void setLevels(RealmList<Level> levels) {
        this.levels = levels;
    }

    public RealmList<Badge> getBadges() {
        return badges;
    }

    public void setBadges(RealmList<Badge> badges) {
        this.badges = badges;
    }

    public RealmList<Sticker> getStickers() {
        return stickers;
    }

    public void setStickers(RealmList<Sticker> stickers) {
        this.stickers = stickers;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getIntroUrl() {
        return introUrl;
    }

    public void setIntroUrl(String introUrl) {
        this.introUrl = introUrl;
    }

    /**
     * Returns a single Organization, not a list. It copies the scalar fields first and then
     * delegates each nested array to the matching model's Generate method.
     */
    public static Organization GenerateOrganizationList(MoshiModels.ContentSummary jsonObject)
    {
        Organization organization = new Organization();

        organization.setId(jsonObject.id);
        organization.setName(jsonObject.name);
        organization.setSurveyMonkeyId(jsonObject.surveyMonkeyId);
        organization.setImageUrl(jsonObject.imageUrl);
        organization.setIntroUrl(jsonObject.introUrl);

        // Unlike the three lists below, this one is passed on without a null check.
        RealmList<Category> categoryList = Category.GenerateCategoryList(jsonObject.categories);
        organization.setCategories(categoryList);

        // A missing array leaves the field null rather than an empty list.
        if (jsonObject.badges != null) {
            organization.setBadges(Badge.GenerateBadgeList(jsonObject.badges));
        }

        if (jsonObject.levels != null) {
            organization.setLevels(Level.GenerateLevelList(jsonObject.levels));
        }

        if (jsonObject.stickers != null) {
            organization.setStickers(Sticker.GenerateStickerList(jsonObject.stickers));
        }

        return organization;
    }
}
