/* The signed-in member's account, which the membership site's pages carry in their account-number meta
   tag, handed to AllegswMembershipWebLoginActivity's interface. Run as one line (Assets.loadJsAsOneliner):
   block comments only. */
(function () {
    var meta = document.querySelector('meta[name="account-number"]');
    if (meta && meta.content) {
        AndroidInterface.onDataFound(meta.content);
    }
})();
