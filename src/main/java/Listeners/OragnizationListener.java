package Listeners;

/**
 * Action listener when an organization is selected
 */
public interface OragnizationListener {
    /**
     * Receives the chosen organization's id together with its display name.
     */
    public void selectedOrgid(String org_id, String orgname);
}
