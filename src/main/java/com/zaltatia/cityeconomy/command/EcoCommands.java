/*
 * Registers the /eco, /jobs, /balance, /pay and /invoice command trees with Brigadier and
 * implements their handlers. Each handler reads its parsed arguments from the CommandContext,
 * hands the work to BankService, InvoiceService, EmploymentService, JobsManager or
 * EconomySavedData, and turns the outcome into a translatable message. Successes go through reply,
 * so players see them in chat and console senders in the log. Failures go to the source's error
 * channel and return 0, while successes return 1 or a count. Suggestion providers read the same
 * saved data to offer player names, invoice ids and applicant names, and none of it is reachable
 * until register has been called with the server's dispatcher.
 */
package com.zaltatia.cityeconomy.command;

import com.zaltatia.cityeconomy.data.EconomySavedData;
import com.zaltatia.cityeconomy.economy.BankService;
import com.zaltatia.cityeconomy.economy.CurrencyService;
import com.zaltatia.cityeconomy.economy.InvoiceService;
import com.zaltatia.cityeconomy.integration.IcCardHelper;
import com.zaltatia.cityeconomy.jobs.EmploymentService;
import com.zaltatia.cityeconomy.jobs.JobDefinition;
import com.zaltatia.cityeconomy.jobs.JobsManager;
import com.zaltatia.cityeconomy.network.NetworkHandler;
import com.zaltatia.cityeconomy.network.packet.S2CJobsData;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class EcoCommands {

    /** 玩家执行 → 聊天栏；控制台执行 → 服务器日志。 */
    private static void reply(CommandSourceStack source, Component message) {
        // The pattern match sends the message straight to the player when the source's entity is a
        // ServerPlayer; a source with any other entity, or with none, falls through to the
        // source's own output.
        if (source.m_81373_() instanceof ServerPlayer player) {
            player.m_213846_(message);
        } else {
            source.m_288197_(() -> message, false);
        }
    }

    /**
     * The amount bounds are enforced by the argument types before any handler runs: set accepts 0
     * and up, while give and take need at least 1. Every admin branch sits under the same requires
     * predicate with level 2, so sources that fail it never see those nodes. /eco balance with a
     * player argument carries that predicate too.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("eco")
                .then(Commands.m_82127_("balance")
                        .executes(EcoCommands::balanceSelf)
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .requires(s -> s.m_6761_(2)).executes(EcoCommands::balanceOther)))
                .then(Commands.m_82127_("admin").requires(s -> s.m_6761_(2))
                        .then(Commands.m_82127_("set")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .then(Commands.m_82129_("amount", LongArgumentType.longArg(0))
                                                .executes(ctx -> adminMoney(ctx, "set")))))
                        .then(Commands.m_82127_("give")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .then(Commands.m_82129_("amount", LongArgumentType.longArg(1))
                                                .executes(ctx -> adminMoney(ctx, "give")))))
                        .then(Commands.m_82127_("take")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .then(Commands.m_82129_("amount", LongArgumentType.longArg(1))
                                                .executes(ctx -> adminMoney(ctx, "take")))))
                        .then(Commands.m_82127_("synccurrency")
                                .executes(EcoCommands::syncCurrency))
                        .then(Commands.m_82127_("reloadjobs")
                                .executes(EcoCommands::reloadJobs))));

        // A bare /jobs opens the player view and /jobs admin opens the admin view through the same
        // openScreen handler, differing only in the mode byte. Approve and deny take the applicant
        // as a single word, which review later matches against stored application names.
        dispatcher.register(Commands.m_82127_("jobs")
                .executes(ctx -> openScreen(ctx, S2CJobsData.MODE_OPEN_PLAYER))
                .then(Commands.m_82127_("list")
                        .executes(EcoCommands::listJobs))
                .then(Commands.m_82127_("apply")
                        .then(Commands.m_82129_("jobId", StringArgumentType.word())
                                .suggests((ctx, builder) ->
                                        SharedSuggestionProvider.m_82970_(JobsManager.ids(), builder))
                                .executes(EcoCommands::applyJob)))
                .then(Commands.m_82127_("cancel")
                        .executes(EcoCommands::cancelApplication))
                .then(Commands.m_82127_("quit")
                        .executes(EcoCommands::quitJob))
                .then(Commands.m_82127_("admin").requires(s -> s.m_6761_(2))
                        .executes(ctx -> openScreen(ctx, S2CJobsData.MODE_OPEN_ADMIN))
                        .then(Commands.m_82127_("pending")
                                .executes(EcoCommands::listPending))
                        .then(Commands.m_82127_("approve")
                                .then(Commands.m_82129_("playerName", StringArgumentType.word())
                                        .suggests(EcoCommands::suggestApplicants)
                                        .executes(ctx -> review(ctx, true))))
                        .then(Commands.m_82127_("deny")
                                .then(Commands.m_82129_("playerName", StringArgumentType.word())
                                        .suggests(EcoCommands::suggestApplicants)
                                        .executes(ctx -> review(ctx, false))))));

        // ---- 转账：/pay、/balance 与 /invoice（供全体玩家使用） ----
        dispatcher.register(Commands.m_82127_("balance")
                .executes(EcoCommands::balanceSelf));

        // The pay target is a plain word rather than an entity selector, so it can name anyone
        // BankService.resolvePlayer can find, not only players who are online. The long argument
        // caps a single transfer at 999,999,999,999.
        dispatcher.register(Commands.m_82127_("pay")
                .then(Commands.m_82129_("player", StringArgumentType.word())
                        .suggests(EcoCommands::suggestTargets)
                        .then(Commands.m_82129_("amount", LongArgumentType.longArg(1, 999_999_999_999L))
                                .executes(EcoCommands::payCommand))));

        // The memo is optional: without it createInvoice receives an empty string, and with it
        // greedyString takes the rest of the input, spaces included. The pay and deny suggestions
        // list received invoices, while cancel lists sent ones.
        dispatcher.register(Commands.m_82127_("invoice")
                .then(Commands.m_82127_("list")
                        .executes(EcoCommands::listInvoices))
                .then(Commands.m_82127_("pay")
                        .then(Commands.m_82129_("id", IntegerArgumentType.integer(1))
                                .suggests(EcoCommands::suggestReceivedInvoiceIds)
                                .executes(ctx -> invoiceAction(ctx, "pay"))))
                .then(Commands.m_82127_("deny")
                        .then(Commands.m_82129_("id", IntegerArgumentType.integer(1))
                                .suggests(EcoCommands::suggestReceivedInvoiceIds)
                                .executes(ctx -> invoiceAction(ctx, "deny"))))
                .then(Commands.m_82127_("cancel")
                        .then(Commands.m_82129_("id", IntegerArgumentType.integer(1))
                                .suggests(EcoCommands::suggestSentInvoiceIds)
                                .executes(ctx -> invoiceAction(ctx, "cancel"))))
                .then(Commands.m_82129_("player", StringArgumentType.word())
                        .suggests(EcoCommands::suggestTargets)
                        .then(Commands.m_82129_("amount", LongArgumentType.longArg(1, 999_999_999_999L))
                                .executes(ctx -> createInvoice(ctx, ""))
                                .then(Commands.m_82129_("memo", StringArgumentType.greedyString())
                                        .executes(ctx -> createInvoice(ctx,
                                                StringArgumentType.getString(ctx, "memo")))))));
    }

    /**
     * The checks run in a fixed order: unknown target, then paying oneself, then the transfer
     * itself. The self check comes before the transfer so that sending money to oneself is
     * rejected without touching any balance. Any false from transfer is reported as insufficient
     * funds.
     */
    private static int payCommand(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        MinecraftServer server = ctx.getSource().m_81377_();
        String targetName = StringArgumentType.getString(ctx, "player");
        long amount = LongArgumentType.getLong(ctx, "amount");

        BankService.ResolvedPlayer target = BankService.resolvePlayer(server, targetName);
        if (target == null) {
            ctx.getSource().m_81352_(Component.m_237110_("err.cityeconomy.player_not_found", targetName));
            return 0;
        }
        if (target.uuid().equals(player.m_20148_())) {
            ctx.getSource().m_81352_(Component.m_237115_("err.cityeconomy.self_transfer"));
            return 0;
        }
        if (!BankService.transfer(server, player.m_20148_(), target.uuid(), amount)) {
            ctx.getSource().m_81352_(Component.m_237115_("err.cityeconomy.insufficient_funds"));
            return 0;
        }
        // The recipient is notified first, using the sender's profile name, and then the sender
        // gets a confirmation. %,d adds grouping separators, so 1234567 shows as 1,234,567 in an
        // English locale.
        EmploymentService.notifyPlayer(server, target.uuid(), "msg.cityeconomy.transfer_received",
                player.m_36316_().getName(), String.format("%,d", amount));
        reply(ctx.getSource(), Component.m_237110_("msg.cityeconomy.transfer_ok",
                target.name(), String.format("%,d", amount)));
        return 1;
    }

    /**
     * This handler only checks that the target resolves. Every other rule belongs to
     * InvoiceService.create, whose Result supplies both the ok flag and the message shown on
     * either path.
     */
    private static int createInvoice(CommandContext<CommandSourceStack> ctx, String memo) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        MinecraftServer server = ctx.getSource().m_81377_();
        String targetName = StringArgumentType.getString(ctx, "player");
        long amount = LongArgumentType.getLong(ctx, "amount");

        BankService.ResolvedPlayer target = BankService.resolvePlayer(server, targetName);
        if (target == null) {
            ctx.getSource().m_81352_(Component.m_237110_("err.cityeconomy.player_not_found", targetName));
            return 0;
        }
        InvoiceService.Result result = InvoiceService.create(server, player, target, amount, memo);
        if (result.ok()) {
            reply(ctx.getSource(), result.message());
            return 1;
        }
        ctx.getSource().m_81352_(result.message());
        return 0;
    }

    private static int invoiceAction(CommandContext<CommandSourceStack> ctx, String op) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        MinecraftServer server = ctx.getSource().m_81377_();
        int id = IntegerArgumentType.getInteger(ctx, "id");
        // Any op other than pay or deny falls to cancel. register only ever passes these three
        // strings.
        InvoiceService.Result result = switch (op) {
            case "pay" -> InvoiceService.pay(server, player, id);
            case "deny" -> InvoiceService.deny(server, player, id);
            default -> InvoiceService.cancel(server, player, id);
        };
        if (result.ok()) {
            reply(ctx.getSource(), result.message());
            return 1;
        }
        ctx.getSource().m_81352_(result.message());
        return 0;
    }

    /**
     * The received header is always sent, even with a count of 0, but the sent section only
     * appears when the player has issued invoices. The return value is the total, so 2 received
     * plus 1 sent returns 3.
     */
    private static int listInvoices(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        EconomySavedData data = EconomySavedData.get(ctx.getSource().m_81377_());

        List<EconomySavedData.Invoice> received = data.invoicesTo(player.m_20148_());
        reply(ctx.getSource(), Component.m_237110_("cmd.cityeconomy.invoice_list_header", received.size()));
        for (EconomySavedData.Invoice inv : received) {
            reply(ctx.getSource(), InvoiceService.receivedLine(inv));
        }

        List<EconomySavedData.Invoice> sent = data.invoicesFrom(player.m_20148_());
        if (!sent.isEmpty()) {
            reply(ctx.getSource(), Component.m_237110_("cmd.cityeconomy.invoice_sent_header", sent.size()));
            for (EconomySavedData.Invoice inv : sent) {
                MutableComponent line = Component.m_237110_("cmd.cityeconomy.invoice_sent_entry",
                        inv.id(), inv.toName(), String.format("%,d", inv.amount()));
                // The memo is appended in gray after a single space only when it is non-empty,
                // which matches the empty string createInvoice uses when no memo was typed.
                if (!inv.memo().isEmpty()) {
                    line.m_130946_(" ").m_7220_(Component.m_237110_("msg.cityeconomy.invoice_memo", inv.memo())
                            .m_130940_(ChatFormatting.GRAY));
                }
                reply(ctx.getSource(), line);
            }
        }
        return received.size() + sent.size();
    }

    /**
     * Online players are listed first, then every name known to the saved data that is not already
     * in the list. The contains check is exact and case-sensitive, so it only removes exact
     * duplicates.
     */
    private static CompletableFuture<Suggestions> suggestTargets(CommandContext<CommandSourceStack> ctx,
                                                                 SuggestionsBuilder builder) {
        List<String> names = new ArrayList<>();
        for (ServerPlayer online : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
            names.add(online.m_36316_().getName());
        }
        for (String name : EconomySavedData.get(ctx.getSource().m_81377_()).knownPlayerNames()) {
            if (!names.contains(name)) names.add(name);
        }
        return SharedSuggestionProvider.m_82970_(names, builder);
    }

    private static CompletableFuture<Suggestions> suggestReceivedInvoiceIds(
            CommandContext<CommandSourceStack> ctx, SuggestionsBuilder builder) {
        return suggestInvoiceIds(ctx, builder, true);
    }

    private static CompletableFuture<Suggestions> suggestSentInvoiceIds(
            CommandContext<CommandSourceStack> ctx, SuggestionsBuilder builder) {
        return suggestInvoiceIds(ctx, builder, false);
    }

    private static CompletableFuture<Suggestions> suggestInvoiceIds(CommandContext<CommandSourceStack> ctx,
                                                                    SuggestionsBuilder builder, boolean received) {
        // Only a player source gets suggestions, because the ids depend on whose invoices they
        // are. Any other source receives an empty suggestion set. received=true reads invoices
        // addressed to the player, false reads invoices the player sent.
        if (ctx.getSource().m_81373_() instanceof ServerPlayer player) {
            EconomySavedData data = EconomySavedData.get(ctx.getSource().m_81377_());
            List<String> ids = new ArrayList<>();
            for (EconomySavedData.Invoice inv : received ? data.invoicesTo(player.m_20148_())
                    : data.invoicesFrom(player.m_20148_())) {
                // Ids are turned into strings because the shared suggestion helper takes strings,
                // even though the argument itself parses as an integer of at least 1.
                ids.add(String.valueOf(inv.id()));
            }
            return SharedSuggestionProvider.m_82970_(ids, builder);
        }
        return builder.buildFuture();
    }

    // ---- /eco 余额与管理 ----

    private static int balanceSelf(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // The source must be a player. The player lookup is what makes this handler declare
        // CommandSyntaxException, so a console run fails at this line rather than reading a
        // balance.
        ServerPlayer player = ctx.getSource().m_81375_();
        long balance = BankService.getBalance(ctx.getSource().m_81377_(), player.m_20148_());
        reply(ctx.getSource(), Component.m_237110_("cmd.cityeconomy.balance", String.format("%,d", balance)));
        return 1;
    }

    private static int balanceOther(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // EntityArgument resolves the target from the entity selector, so unlike /pay this branch
        // only reaches players it can select, which means those online.
        ServerPlayer target = EntityArgument.m_91474_(ctx, "player");
        long balance = BankService.getBalance(ctx.getSource().m_81377_(), target.m_20148_());
        reply(ctx.getSource(), Component.m_237110_("cmd.cityeconomy.balance_other",
                target.m_36316_().getName(), String.format("%,d", balance)));
        return 1;
    }

    /**
     * set and give always succeed and reply. take can fail when BankService.take returns false, in
     * which case the error is shown and 0 is returned before the shared return 1 at the end.
     */
    private static int adminMoney(CommandContext<CommandSourceStack> ctx, String op) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.m_91474_(ctx, "player");
        long amount = LongArgumentType.getLong(ctx, "amount");
        MinecraftServer server = ctx.getSource().m_81377_();
        String name = target.m_36316_().getName();
        switch (op) {
            case "set" -> {
                BankService.setBalance(server, target.m_20148_(), amount);
                reply(ctx.getSource(), Component.m_237110_("cmd.cityeconomy.set", name,
                        String.format("%,d", amount)));
            }
            case "give" -> {
                BankService.give(server, target.m_20148_(), amount);
                reply(ctx.getSource(), Component.m_237110_("cmd.cityeconomy.give", name,
                        String.format("%,d", amount)));
            }
            case "take" -> {
                if (!BankService.take(server, target.m_20148_(), amount)) {
                    ctx.getSource().m_81352_(Component.m_237115_("err.cityeconomy.insufficient_funds"));
                    return 0;
                }
                reply(ctx.getSource(), Component.m_237110_("cmd.cityeconomy.take", name,
                        String.format("%,d", amount)));
            }
        }
        return 1;
    }

    private static int syncCurrency(CommandContext<CommandSourceStack> ctx) {
        // The server call with three true flags runs first, then CurrencyService.reload, whose
        // returned string is shown in the reply. IcCardHelper.resolve runs last, after the reload.
        ctx.getSource().m_81377_().m_195514_(true, true, true);
        String source = CurrencyService.reload(ctx.getSource().m_81377_());
        IcCardHelper.resolve();
        reply(ctx.getSource(), Component.m_237110_("cmd.cityeconomy.synccurrency", source));
        return 1;
    }

    private static int reloadJobs(CommandContext<CommandSourceStack> ctx) {
        // When loading fails the handler returns 0 and skips reconcile, so saved employment is
        // only reconciled against a set of definitions that loaded successfully. The reply then
        // reports JobsManager.count for the new set.
        if (!JobsManager.load()) {
            ctx.getSource().m_81352_(Component.m_237115_("err.cityeconomy.jobs_load_failed"));
            return 0;
        }
        EmploymentService.reconcile(ctx.getSource().m_81377_());
        reply(ctx.getSource(), Component.m_237110_("cmd.cityeconomy.reloadjobs", JobsManager.count()));
        return 1;
    }

    // ---- /jobs ----

    private static int openScreen(CommandContext<CommandSourceStack> ctx, byte mode) throws CommandSyntaxException {
        // The command only sends the jobs data packet with the chosen mode byte; it needs a player
        // source to have someone to send it to.
        ServerPlayer player = ctx.getSource().m_81375_();
        NetworkHandler.sendJobsData(player, mode);
        return 1;
    }

    private static int listJobs(CommandContext<CommandSourceStack> ctx) {
        EconomySavedData data = EconomySavedData.get(ctx.getSource().m_81377_());
        reply(ctx.getSource(), Component.m_237115_("cmd.cityeconomy.jobs_header"));
        for (JobDefinition def : JobsManager.all()) {
            // Unlimited jobs show only the employed count, for example "3". Capped jobs show count
            // and capacity, so 3 of 5 shows as "3/5".
            String members = def.unlimited()
                    ? String.valueOf(data.countEmployed(def.id()))
                    : data.countEmployed(def.id()) + "/" + def.capacity();
            reply(ctx.getSource(), Component.m_237110_("cmd.cityeconomy.jobs_entry",
                    def.id(), def.name(), String.format("%,d", def.salary()), members));
        }
        return 1;
    }

    private static int applyJob(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        String jobId = StringArgumentType.getString(ctx, "jobId");
        EmploymentService.Result result = EmploymentService.apply(ctx.getSource().m_81377_(), player, jobId);
        // The result goes straight to the player rather than through reply, since this branch
        // already required a player source. The ok flag alone decides between returning 1 and 0.
        player.m_213846_(result.toComponent());
        return result.ok() ? 1 : 0;
    }

    private static int cancelApplication(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        // Like applyJob, whether cancelling an application is allowed is decided inside
        // EmploymentService; this handler only relays its message and ok flag.
        EmploymentService.Result result = EmploymentService.cancelApplication(ctx.getSource().m_81377_(), player);
        player.m_213846_(result.toComponent());
        return result.ok() ? 1 : 0;
    }

    private static int quitJob(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        // Quitting follows the same pattern: EmploymentService decides, and the handler relays the
        // message and turns ok into 1 or 0.
        EmploymentService.Result result = EmploymentService.quit(ctx.getSource().m_81377_(), player);
        player.m_213846_(result.toComponent());
        return result.ok() ? 1 : 0;
    }

    private static int listPending(CommandContext<CommandSourceStack> ctx) {
        // The header shows the number of stored applications, and the method returns that same
        // number.
        EconomySavedData data = EconomySavedData.get(ctx.getSource().m_81377_());
        Map<UUID, EconomySavedData.Application> applications = data.getAllApplications();
        reply(ctx.getSource(), Component.m_237110_("cmd.cityeconomy.pending_header", applications.size()));
        for (EconomySavedData.Application app : applications.values()) {
            JobDefinition job = JobsManager.get(app.jobId());
            // When JobsManager no longer has a definition for the stored job id, the raw id is
            // shown instead of a name, so an application is never dropped from the list.
            String jobName = job != null ? job.name() : app.jobId();
            reply(ctx.getSource(), Component.m_237110_("cmd.cityeconomy.pending_entry",
                    app.playerName(), jobName));
        }
        return applications.size();
    }

    private static CompletableFuture<Suggestions> suggestApplicants(
            CommandContext<CommandSourceStack> ctx, SuggestionsBuilder builder) {
        // Every stored application adds its player name, so the suggestions track exactly the
        // names review can match.
        List<String> names = new ArrayList<>();
        EconomySavedData data = EconomySavedData.get(ctx.getSource().m_81377_());
        for (EconomySavedData.Application app : data.getAllApplications().values()) {
            names.add(app.playerName());
        }
        return SharedSuggestionProvider.m_82970_(names, builder);
    }

    private static int review(CommandContext<CommandSourceStack> ctx, boolean approve) {
        String playerName = StringArgumentType.getString(ctx, "playerName");
        MinecraftServer server = ctx.getSource().m_81377_();
        EconomySavedData data = EconomySavedData.get(server);

        // The search is linear and compares names ignoring case. If two applications share a name
        // that differs only in case, whichever the map yields first is taken. No match reports
        // not_found_application and returns 0.
        UUID applicant = null;
        for (Map.Entry<UUID, EconomySavedData.Application> entry : data.getAllApplications().entrySet()) {
            if (entry.getValue().playerName().equalsIgnoreCase(playerName)) {
                applicant = entry.getKey();
                break;
            }
        }
        if (applicant == null) {
            ctx.getSource().m_81352_(Component.m_237110_("cmd.cityeconomy.not_found_application", playerName));
            return 0;
        }
        // approve and deny both act on the applicant's UUID, and the result's ok flag decides
        // whether its message goes to the success or the error channel.
        EmploymentService.Result result = approve ? EmploymentService.approve(server, applicant)
                : EmploymentService.deny(server, applicant);
        if (result.ok()) {
            reply(ctx.getSource(), result.toComponent());
            return 1;
        }
        ctx.getSource().m_81352_(result.toComponent());
        return 0;
    }
}
