/*
 * Keeps the target groups of each catalog language, read once from settings, and tracks the
 * currently selected group, whose code is persisted under "bktargetgroup" in shared preferences.
 * The constructor fills the per-language map and then chooses the current group. When no stored
 * code matches, it takes the first group of the current language and asks the permission service,
 * via clear, which group to use. The asynchronous reply arrives in onResponse or onFailure, which
 * route every outcome through switchTargetGroup with force set. A TargetGroupChange is therefore
 * posted on the bus whenever the chosen group belongs to the current language.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import de.syritia.blaetterkatalog.android.codebase.app.localization.changes.TargetGroupChange;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.CatalogLanguageSpec;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.CatalogLanguages;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TargetGroupRegistry;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TargetGroupSpec;
import de.syritia.blaetterkatalog.android.codebase.app.model.TargetGroupModel;
import de.syritia.blaetterkatalog.android.codebase.app.security.BkboPermission;
import de.syritia.blaetterkatalog.android.codebase.app.security.BkboPermissionAPI;
import de.syritia.blaetterkatalog.android.codebase.app.security.BkboPermissionGroup;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TargetGroupRepository implements TargetGroupRegistry, Callback<BkboPermission> {

    /**
     * Keyed by language code, with each list in the order of its settings entry. Only languages
     * whose list setting exists get a key, possibly with an empty list.
     */
    private final Map<String, List<TargetGroupSpec>> targetGroupsByLanguage = new HashMap<>();
    /**
     * May be null when the current language has no groups; switchTargetGroup replaces it and
     * writes the new code to settings.
     */
    private TargetGroupSpec currentTargetGroup;
    private final Settings settings;
    private final CatalogLanguages localization;
    private final com.squareup.otto.Bus bus;

    /**
     * targetGroupList is a regular expression for String.split. With ",", a stored value of quoted
     * names "a", "b" yields the names a and b once quotes are removed and spaces trimmed.
     */
    TargetGroupRepository(Settings settings, CatalogLanguages localization, String targetGroupList, com.squareup.otto.Bus bus) {
        this.settings = settings;
        this.localization = localization;
        this.bus = bus;
        List<CatalogLanguageSpec> all = localization.getAll();
        if (all.size() > 0) {
            for (CatalogLanguageSpec lang : all) {
                String key = settings.getString("language.catalog." + lang.getCode() + ".targetgroup.list");
                if (key != null) {
                    String[] groups = key.split(targetGroupList);
                    List<TargetGroupSpec> list = new ArrayList<>();
                    for (String name : groups) {
                        String groupName = name.replace("\"", "").trim();
                        TargetGroupModel model = TargetGroupModel.fromSettings(settings, lang.getCode(), groupName);
                        // Names that TargetGroupModel.fromSettings cannot build, returning null,
                        // are dropped from the list.
                        if (model != null) {
                            list.add(model);
                        }
                    }
                    targetGroupsByLanguage.put(lang.getCode(), list);
                }
            }
        }
        // Must run after the map is filled, since it looks groups up there and may send the
        // permission request.
        initCurrentTargetGroup();
    }

    @Override
    public TargetGroupSpec findGroup(String lang, String code) {
        if (lang != null && !lang.isEmpty() && code != null && !code.isEmpty()) {
            List<TargetGroupSpec> langSpec = targetGroupsByLanguage.get(lang);
            if (langSpec != null) {
                for (TargetGroupSpec spec : langSpec) {
                    if (spec.getCode().equals(code)) {
                        return spec;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public TargetGroupSpec lookup(String language, String groupName) {
        if (language != null && !language.isEmpty() && groupName != null && !groupName.isEmpty()) {
            List<TargetGroupSpec> groups = targetGroupsByLanguage.get(language);
            TargetGroupSpec found = null;
            if (groups != null && groups.size() > 0) {
                for (TargetGroupSpec spec : groups) {
                    if (spec.getName().equals(groupName)) {
                        found = spec;
                        break;
                    }
                }
            }
            return found;
        }
        return null;
    }

    @Override
    public Map<String, List<TargetGroupSpec>> getGroupMap() {
        // Returns the internal map itself, so changes made by callers alter the repository.
        return targetGroupsByLanguage;
    }

    @Override
    public List<TargetGroupSpec> getForLanguage(String languageCode) {
        return targetGroupsByLanguage.get(languageCode);
    }

    @Override
    public TargetGroupSpec getDefaultGroup() {
        return currentTargetGroup;
    }

    /**
     * Tries the stored code for the current language first, then that language's first group, else
     * null. Example: an unknown stored code with the list [A, B] makes A current, persists A's
     * code and starts the permission request.
     */
    private void initCurrentTargetGroup() {
        CatalogLanguageSpec active = localization.getCurrent();
        TargetGroupSpec current = null;
        if (active != null) {
            current = findGroup(active.getCode(), settings.getString("bktargetgroup"));
            if (current == null) {
                if (targetGroupsByLanguage.get(active.getCode()) != null && targetGroupsByLanguage.get(active.getCode()).size() > 0) {
                    current = targetGroupsByLanguage.get(active.getCode()).get(0);
                    // The permission request is only sent on this fallback path, not when the
                    // stored code matched.
                    clear();
                }
            }
        }
        currentTargetGroup = current;
        if (currentTargetGroup != null) {
            // Keeps the stored value in step with the choice; a null choice removes the key
            // instead.
            settings.put("bktargetgroup", currentTargetGroup.getCode(), Settings.Storage.SHARED_PREFS);
        } else {
            settings.remove("bktargetgroup", Settings.Storage.SHARED_PREFS);
        }
    }

    @Override
    public boolean select(TargetGroupSpec group) {
        return switchTargetGroup(group, false);
    }

    /**
     * Switches only to a group listed for the current language, then persists it and posts the
     * change together with the previous group. Returns true when it switched or when force was
     * set, so select with a group of another language returns false and changes nothing.
     */
    public boolean switchTargetGroup(TargetGroupSpec group, boolean force) {
        TargetGroupSpec old = getDefaultGroup();
        if (containsTargetGroup(localization.getCurrent(), group)) {
            currentTargetGroup = group;
            settings.put("bktargetgroup", currentTargetGroup.getCode(), Settings.Storage.SHARED_PREFS);
            bus.post(new TargetGroupChange(old, currentTargetGroup, force));
            force = true;
        }
        return force;
    }

    private boolean containsTargetGroup(CatalogLanguageSpec activeLanguage, TargetGroupSpec group) {
        return activeLanguage != null && group != null && targetGroupsByLanguage != null && targetGroupsByLanguage.containsKey(activeLanguage.getCode()) && targetGroupsByLanguage.get(activeLanguage.getCode()).contains(group);
    }

    /**
     * Collects the group ids of the current language's groups, in list order.
     */
    private List<String> getTargetGroupNames() {
        List<String> groupNames = new ArrayList<>();
        List<TargetGroupSpec> groups = getAllGroups();
        for (TargetGroupSpec group : groups) {
            groupNames.add(group.getGroupId());
        }
        return groupNames;
    }

    private Map<String, String> buildPermissionParams() {
        StringBuilder groups = new StringBuilder();
        for (String name : getTargetGroupNames()) {
            groups.append(name);
            groups.append(",");
        }

        Map<String, String> params = new HashMap<>();
        // Cuts the trailing comma: ids 10 and 20 give "10,20," and then "10,20".
        String groupsStr = groups.substring(0, groups.length() - 1);
        params.put("groupId", groupsStr);
        params.put("pf", "adr");
        params.put("udid", settings.getUdid());
        return params;
    }

    @Override
    public void clear() {
        String baseUrl = settings.getString("permissions.url");
        if (baseUrl != null && !baseUrl.isEmpty()) {
            // Retrofit rejects base URLs without a trailing slash, so one is added.
            if (!baseUrl.endsWith("/")) {
                baseUrl = baseUrl + "/";
            }

            Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build();
            BkboPermissionAPI service = retrofit.create(BkboPermissionAPI.class);
            service.sendTargetGroupRequest(buildPermissionParams()).enqueue(this);
        }
    }

    @Override
    public List<TargetGroupSpec> getAllGroups() {
        // Groups of the current language; null when that language has no list setting.
        return targetGroupsByLanguage.get(localization.getCurrent().getCode());
    }

    @Override
    public void onResponse(Call<BkboPermission> call, Response<BkboPermission> response) {
        // Runs for any HTTP reply, including error statuses; Retrofit gives a null body for those,
        // and that case takes the first fallback below.
        timber.log.Timber.i("Call to BKBO Permission URL succeeded %s", call.request().url());
        BkboPermission model = response.body();

        if (model == null) {
            timber.log.Timber.e("Call to BKBO Permission URL failed: 'Could not create model from response.'");
            // Re-selects the current group with force so that a change event is still posted.
            switchTargetGroup(getDefaultGroup(), true);
            return;
        }

        if (model.getGroups() == null || model.getGroups().size() <= 0) {
            timber.log.Timber.e("Call to BKBO Permission URL failed: 'Could not find groups.'");
            switchTargetGroup(getDefaultGroup(), true);
            return;
        }

        // Only the first returned group counts; it is matched by group id against the current
        // language's groups.
        BkboPermissionGroup selected = model.getGroups().get(0);
        for (int i = 0; i < getAllGroups().size(); i++) {
            if (getAllGroups().get(i).getGroupId().equals(selected.getGroupId())) {
                timber.log.Timber.i("Successfully found targetgroup from permissions we can switch to: '%s'", getAllGroups().get(i).getCode());
                switchTargetGroup(getAllGroups().get(i), true);
                return;
            }
        }
        timber.log.Timber.w("No targetgroup found we can switch to. Issue targetgroup-changed to get at least the shelf-reload.");
        switchTargetGroup(getDefaultGroup(), true);
    }

    @Override
    public void onFailure(Call<BkboPermission> call, Throwable t) {
        timber.log.Timber.e("Call to BKBO Permission URL failed %s", call.request().url());
        // A network or conversion failure gets the same forced re-selection of the current group
        // as the other fallbacks.
        switchTargetGroup(getDefaultGroup(), true);
    }
}
